package tb.model;

public class TileMap {

    public int originX;
    public int originY;
    public int floor;
    public byte[][] tiles = new byte[1000][1000];

    public enum TileType {
        PVP,
        ARENA,
        NON_PVP,
        SAFE,
        TOWN,
        BLOCKED,
        LINE_OF_SIGHT_BLOCKED,
        WALKABLE_NON_PVP,
        WALKABLE_PVP,
        STAIRS,
    }
}

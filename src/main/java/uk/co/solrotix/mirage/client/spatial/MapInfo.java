/*
 * Holds one loaded map's header fields, the file position where its per-cell records start, and a
 * width-by-height grid of cells indexed [x][y].
 */
package uk.co.solrotix.mirage.client.spatial;

public final class MapInfo {

    public int mapId;
    public int width;
    public int height;
    public int layerCount;

    public long dataOffset;
    public int cellSize;

    public TileCell[][] cells;

    public MapInfo(int mapId) {

        this.mapId = mapId;

    }

    public final TileCell getCell(int x, int y) {

        return this.cells[x][y];

    }

}

/*
 * Reads a binary map file by id, parsing its header into a MapInfo and then reading single cells
 * from disk on demand. loadMap must run first: it opens the file, records dimensions, layer count
 * and where cell records begin, and hands the MapInfo to the client's player data. getCell then
 * fills the MapInfo's cell grid lazily, seeking straight to a cell's fixed-size record and caching
 * the result so each cell is read from disk at most once per load.
 */
package uk.co.solrotix.mirage.client.spatial;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.PlatformFiles;
import uk.co.solrotix.mirage.shared.game.LightSource;
import uk.co.solrotix.mirage.shared.game.world.ZoneType;

@Slf4j
public class MapLoader {

    private final TiledMapTileSet tileSet;
    private final MirageClient mapRegistry;

    /**
     * Kept open between calls so getCell can seek into it; replaced on each loadMap.
     */
    private RandomAccessFile mapFile;

    private MapInfo mapInfo;

    @Getter
    private boolean loaded;

    public MapLoader(TiledMapTileSet tileSet, MirageClient mapRegistry) {

        this.tileSet        = tileSet;
        this.mapRegistry    = mapRegistry;
        this.loaded         = false;

    }

    public final MapInfo loadMap(int id, TileLayerRenderer tileLayerRenderer) throws IOException, URISyntaxException {

        // Stays false until the header is parsed, so a load that throws partway leaves the loader
        // marked unloaded.
        this.loaded = false;

        this.mapInfo = new MapInfo(id);

        if (this.mapFile != null) {
            this.mapFile.close();
        }

        FileHandle mapFile = PlatformFiles.resolveFile(Settings.buildPath + id + ".map");

        this.mapFile = new RandomAccessFile(mapFile.file(), "r");
        // Bytes 0-7 are skipped; width, height and layer count follow as 2-byte big-endian
        // unsigned values at offsets 8, 10 and 12.
        this.mapFile.seek(8);

        byte[] bytes = new byte[2];
        this.mapFile.read(bytes);

        this.mapInfo.width = bytesToInt(bytes);

        this.mapFile.seek(10);
        bytes = new byte[2];
        this.mapFile.read(bytes);

        this.mapInfo.height = bytesToInt(bytes);

        log.info("Map size [{}]x[{}]", this.mapInfo.width, this.mapInfo.height);

        this.mapFile.seek(12);
        bytes = new byte[2];
        this.mapFile.read(bytes);

        this.mapInfo.layerCount = bytesToInt(bytes);

        log.info("[{}] layers", this.mapInfo.layerCount);

        // each cell: a 2-byte tile id per layer, zone type (1), elevation (4), light source (1)
        this.mapInfo.dataOffset     = this.mapFile.getFilePointer();
        // With 3 layers a record is 6 + 1 + 4 + 1 = 12 bytes, and dataOffset is the pointer just
        // past the layer count, normally 14.
        this.mapInfo.cellSize       = (2 * this.mapInfo.layerCount) + 1 + 4 + 1;
        // A fresh grid discards every cell cached from the previous map.
        this.mapInfo.cells          = new TileCell[this.mapInfo.width][this.mapInfo.height];

        this.mapRegistry.getPlayerData().setBinaryMap(this.mapInfo);

        this.loaded = true;

        tileLayerRenderer.invalidateCache();

        return this.mapInfo;

    }

    public final TileCell getCell(int x, int y) throws IOException {

        // Coordinates outside the grid give null instead of an exception; with a width of 0 the x
        // test always fails first, so cells[0] is never touched.
        if (x < 0 || x > this.mapInfo.cells.length - 1) return null;
        if (y < 0 || y > this.mapInfo.cells[0].length - 1) return null;

        if (this.mapInfo.cells[x][y] != null) {

            return this.mapInfo.cells[x][y];

        } else {

            int sizeX   = 1;
            int sizeY   = 1;

            this.mapInfo.cells[x][y] = getCells(x, y, sizeX, sizeY)[0][0];

        }

        return this.mapInfo.cells[x][y];

    }

    private TileCell[][] getCells(int startX, int startY, int sizeX, int sizeY) throws IOException {

        TileCell[][] cells = new TileCell[sizeX][sizeY];

        for (int x = startY, i = 0; x < startY + sizeY; x++, i++) {

            // Records are stored row by row, so the cell at x = 5, y = 2 on a 100-wide map is
            // record 2 * 100 + 5 = 205, at byte dataOffset + 205 * cellSize.
            long offset = ((long) x * this.mapInfo.width) + startX;

            for (int y = 0, j = 0; y <= 0; y++, j++) {

                this.mapFile.seek(this.mapInfo.dataOffset + (offset * this.mapInfo.cellSize));

                TiledMapTile[] layerFrames = new TiledMapTile[this.mapInfo.layerCount];

                for (int k = 0; k < this.mapInfo.layerCount; k++) {

                    byte[] tileId = new byte[2];
                    this.mapFile.read(tileId);

                    // Each layer's id is looked up in the tile set, so layerFrames holds one entry
                    // per layer in file order.
                    layerFrames[k] = this.tileSet.getTile(bytesToInt(tileId));

                }

                byte[] zoneType = new byte[1];
                this.mapFile.read(zoneType);

                byte[] elevation = new byte[4];
                this.mapFile.read(elevation);

                byte[] lightSource = new byte[1];
                this.mapFile.read(lightSource);

                // The four elevation bytes are joined big-endian into an IEEE 754 float bit
                // pattern, while the zone and light bytes index the ZoneType and LightSource
                // tables.
                cells[i][j] = new TileCell(
                    startX + j,
                    startY + i,
                    ZoneType.all[bytesToInt(zoneType)],
                    Float.intBitsToFloat(
                        ((int) elevation[0] << 24) |
                        ((int) elevation[1] & 0xff) << 16 |
                        ((int) elevation[2] & 0xff) << 8 |
                        ((int) elevation[3] & 0xff)
                    ),
                    LightSource.cachedValues[bytesToInt(lightSource)],
                    layerFrames
                );

            }

        }

        return cells;

    }

    /**
     * Joins bytes big-endian as unsigned values, so {0x01, 0x2C} gives 300; the & 0xFF stops a
     * negative byte from sign-extending into higher bits.
     */
    private static int bytesToInt(byte[] bytes) {

        int result = 0;
        for (int i = 0; i < bytes.length; i++) {

            result = result << 8;
            result = result | (bytes[i] & 0xFF);

        }

        return result;

    }

}

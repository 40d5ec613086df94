/*
 * Draws a tile map's layers with a SpriteBatch, culled to the camera's view, and asks the loader
 * for cells near the view. loadLayer must run first to fill mapInfo through the MapLoader. After
 * that, updateView sets the projection and view bounds and requests nearby cells whenever the
 * view's start tile changes. update advances tile animations and draws layers 0–2, and render
 * draws layers 3–4; both do nothing until the loader reports loaded. updateLayerVisibility sets
 * two flags that drawTiles reads: whether the top layer is hidden and whether the second-top layer
 * is drawn faded.
 */
package uk.co.solrotix.mirage.client.spatial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.tiles.AnimatedTiledMapTile;
import com.badlogic.gdx.math.Rectangle;

import java.io.IOException;
import java.net.URISyntaxException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.shared.util.tiles.TileSetLoader;

@Slf4j
public class TileLayerRenderer implements MetaPaths {

    private final SpriteBatch batch;

    private final Rectangle viewBounds;
    private final float[] vertices;

    @Getter private final MapLoader loader;

    private MapInfo mapInfo;

    private int lastX, lastY;

    private boolean hasSelectedTile;
    private boolean layerVisible;

    public TileLayerRenderer(final SpriteBatch batch, final MirageClient client) {
        this.batch = batch;
        // The packed atlas must already be loaded in the client's asset manager, since it is
        // fetched here rather than queued.
        this.loader = new MapLoader(
                TileSetLoader.loadTileSet("world/tiles.tsx", (TextureAtlas) client.getAssetManager().get("world/tileset/packed.atlas")),
                client);

        this.viewBounds = new Rectangle();
        // Four corners times five floats each (x, y, packed color, u, v), reused for every quad so
        // no array is allocated per tile.
        this.vertices = new float[20];

        this.hasSelectedTile = false;
        this.layerVisible = true;

        // Starting at 0,0 means a first view whose start column and row are both 0 requests no
        // cells until invalidateCache is called.
        this.lastX = 0;
        this.lastY = 0;
    }

    public final void loadLayer(final int zoneId) throws IOException, URISyntaxException {
        this.mapInfo = loader.loadMap(zoneId, this);
    }

    public final void update() {
        AnimatedTiledMapTile.updateAnimationBaseTime();
        drawTiles(0, 2);
    }

    public final void render() {
        drawTiles(3, 4);
    }

    private void drawTiles(final int startRenderLayer, final int endRenderLayer) {
        // Returning before begin keeps batch.begin and batch.end paired.
        if(!loader.isLoaded()) return;

        batch.begin();

        Color color = Color.WHITE;
        final float colorF = Color.toFloatBits(color.r, color.g, color.b, color.a);
        // Same white tint at 70% alpha, used for the faded second-top layer.
        final float transparentColorF = Color.toFloatBits(color.r, color.g, color.b, color.a * .7f);

        float x, y;
        float x1, y1, x2, y2;
        float u1, v1, u2, v2;
        int col1, col2, row1, row2;

        TileCell cell;
        TiledMapTile tile;
        TextureRegion textureRegion;

        final float layerTileWidth = 16f;
        final float layerTileHeight = 16f;

        final int secondTopLayer = getSecondTopLayerIndex(), highestLayer = getTopLayerIndex();

        float colorHere;

        // Example: viewBounds.x 100 and width 320 give col1 = max(0, 6 − 1) = 5 and col2 =
        // min(width, 452 / 16 = 28), so columns 5 to 27 are drawn, one spare tile on the left and
        // about two on the right.
        col1 = Math.max(0, (int)(viewBounds.x / layerTileWidth) - 1);
        col2 = Math.min(mapInfo.width, (int)((viewBounds.x + viewBounds.width + layerTileWidth * 2) / layerTileWidth));

        row1 = Math.max(0, (int)(viewBounds.y / layerTileHeight) - 1);
        // Unlike col2, row2 is inclusive, so it is clamped to height − 1.
        row2 = Math.min(mapInfo.height - 1, (int)((viewBounds.y + viewBounds.height + layerTileHeight * 2) / layerTileHeight));

        // The layer range is inclusive at both ends.
        for(int j = startRenderLayer; j < endRenderLayer + 1; j ++) {

            // skip the top layer while it is hidden
            if(layerVisible || j != highestLayer) {

                // while a tile is selected, draw the second top layer with a smaller alpha
                if (hasSelectedTile && j == secondTopLayer) colorHere = transparentColorF;
                else colorHere = colorF;

                for (int cy = row1; cy <= row2; cy ++) {
                    for (int cx = col1; cx < col2; cx ++) {

                        // get the tile at this location for the given layer
                        if ((cell = mapInfo.cells[cx][cy]) != null
                                && cell.getTiles() != null
                                && (tile = cell.getTiles()[j]) != null
                                && (textureRegion = tile.getTextureRegion()) != null) {

                            // draw the tile
                            x = cell.getX() << 4;
                            // Shifting by 4 multiplies by the 16-pixel tile size. The quad then
                            // takes the region's own size, so larger regions extend right and
                            // upward from the cell.
                            y = cell.getY() << 4;

                            x1 = x + textureRegion.getRegionWidth();
                            y1 = y + textureRegion.getRegionHeight();

                            u1 = textureRegion.getU();
                            // V2 goes on the bottom edge and V on the top, because texture v grows
                            // downward while world y grows upward.
                            v1 = textureRegion.getV2();
                            u2 = textureRegion.getU2();
                            v2 = textureRegion.getV();

                            // Corners run bottom-left, top-left, top-right, bottom-right, the
                            // order SpriteBatch.draw expects for a quad.
                            vertices[0] = x;
                            vertices[1] = y;
                            vertices[2] = colorHere;
                            vertices[3] = u1;
                            vertices[4] = v1;

                            vertices[5] = x;
                            vertices[6] = y1;
                            vertices[7] = colorHere;
                            vertices[8] = u1;
                            vertices[9] = v2;

                            vertices[10] = x1;
                            vertices[11] = y1;
                            vertices[12] = colorHere;
                            vertices[13] = u2;
                            vertices[14] = v2;

                            vertices[15] = x1;
                            vertices[16] = y;
                            vertices[17] = colorHere;
                            vertices[18] = u2;
                            vertices[19] = v1;

                            batch.draw(textureRegion.getTexture(), vertices, 0, vertices.length);
                        }
                    }
                }
            }
        }
        batch.end();
    }

    public final void updateView(final OrthographicCamera camera) {
        // set the projection matrix and view bounds from the camera
        this.batch.setProjectionMatrix(camera.combined);
        float width = camera.viewportWidth * camera.zoom;
        float height = camera.viewportHeight * camera.zoom;
        // Swaps width and height according to the camera's up vector. With up (0,1) w is the
        // width, and with up (1,0) w becomes the height.
        float w = width * Math.abs(camera.up.y) + height * Math.abs(camera.up.x);
        float h = height * Math.abs(camera.up.y) + width * Math.abs(camera.up.x);
        viewBounds.set(camera.position.x - w / 2, camera.position.y - h / 2, w, h);

        // ensure the map is loaded
        if(!loader.isLoaded()) {
            return;
        }

        // get our bounds
        final int startCol = Math.max(0, (int)(viewBounds.x / 16f));
        final int startRow = Math.max(0, (int)(viewBounds.y / 16f));

        // only do loading if different to last check
        if(lastX != startCol || lastY != startRow) {

            // get our bounds
            final int endCol = Math.min(mapInfo.width, (int)((viewBounds.x + viewBounds.width + 32f) / 16f));
            // endCol is exclusive and endRow inclusive, each with two tiles of margin past the
            // view.
            final int endRow = Math.min(mapInfo.height, (int)((viewBounds.y + viewBounds.height + 32f) / 16f));

            // load any cells nearby
            for(int y = startRow; y <= endRow; y ++) {
                for(int x = startCol; x < endCol; x ++) {
                    try {
                        loader.getCell(x, y);
                    } catch (IOException e) {
                        // A failed cell is logged and skipped, so one missing cell does not stop
                        // the rest of the area from loading.
                        log.info("Unable to find tile for x [" + x + "] y [" + y + "]");
                    }
                }
            }

            lastX = startCol;
            lastY = startRow;
        }
    }

    public final void updateLayerVisibility(final int x, final int y) {
        try {
            final TileCell tileBelowPlayer = loader.getCell(x, y);
            final TiledMapTile secondTopLayerTile = tileBelowPlayer.getTiles()[getSecondTopLayerIndex()];
            // A tile with a texture on the second-top layer under the given position makes
            // drawTiles fade that layer.
            hasSelectedTile = secondTopLayerTile != null && secondTopLayerTile.getTextureRegion() != null;

            // work out if the top layer is visible or not: scan the 3x3 area around the tile and hide
            // the top layer if any cell there has a tile on it

            TileCell cell;
            final int highestLayerIdx = getTopLayerIndex();
            TiledMapTile highestLayerTile;

            // Scans the 3x3 block centred on (x, y); columns and rows x−1..x+1 and y−1..y+1.
            for(int cx = x - 1; cx < x + 2; cx ++) {
                for(int cy = y - 1; cy < y + 2; cy ++) {

                    // get the tile info here
                    if((cell = loader.getCell(cx, cy)) == null) {
                        // A missing neighbour ends the scan early and leaves layerVisible as it
                        // was.
                        return;
                    }

                    // if we have a tile and a region on the highest layer,  set the state to not visible and return
                    if((highestLayerTile = cell.getTiles()[highestLayerIdx]) != null) {
                        if(highestLayerTile.getTextureRegion() != null) {
                            layerVisible = false;
                            return;
                        }
                    }
                }
            }

            // set the visibility to true, as nothing was found on the top layer
            layerVisible = true;
        } catch (Exception e) {
            log.error("Something went wrong evaluating layer visibility", e);
        }
    }

    private int getSecondTopLayerIndex() {
        // With no map yet the index is −1. With layerCount 5, top is 4 and second-top 3, both
        // inside the range render draws.
        if(mapInfo == null) return -1;
        return mapInfo.layerCount - 2;
    }

    private int getTopLayerIndex() {
        if(mapInfo == null) return -1;
        return mapInfo.layerCount - 1;
    }

    public final boolean isLoaded() {
        return loader.isLoaded();
    }

    public final MapInfo getLayer() {
        return this.mapInfo;
    }

    public final void invalidateCache() {
        // Start columns and rows are clamped to zero or more, so this value never matches and the
        // next updateView requests cells again.
        this.lastX = -1337;
        this.lastY = -1337;
    }
}

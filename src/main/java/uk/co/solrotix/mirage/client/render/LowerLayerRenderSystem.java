/*
 * Each update ends the sprite batch if it is still drawing, then passes the camera to the tile
 * layer renderer's view update and runs its update. Any exception is logged instead of propagated,
 * so a failing frame does not stop the engine.
 */
package uk.co.solrotix.mirage.client.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.spatial.TileLayerRenderer;

@Slf4j
public class LowerLayerRenderSystem extends EntitySystem {
    private final OrthographicCamera camera;
    private final SpriteBatch batch;
    private final TileLayerRenderer mapRenderer;

    public LowerLayerRenderSystem(OrthographicCamera camera, SpriteBatch batch, TileLayerRenderer mapRenderer) {
        this.camera = camera;
        this.batch = batch;
        this.mapRenderer = mapRenderer;
    }

    @Override
    public void update(float delta) {
        try {
            // Ending an open batch flushes whatever was queued before the tile layers are
            // processed, so the tile renderer never starts while this batch is mid-draw.
            if (batch.isDrawing()) {
                batch.end();
            }

            mapRenderer.updateView(camera);
            mapRenderer.update();

        } catch (Exception ex) {
            log.error("Error rendering lower map layers", ex);
        }
    }
}

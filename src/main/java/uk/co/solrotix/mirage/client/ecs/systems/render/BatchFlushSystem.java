/*
 * Closes the shared sprite batch if an earlier system left it open, then points the tile layer
 * renderer at the camera's current view and draws the tiles on each engine update.
 */
package uk.co.solrotix.mirage.client.ecs.systems.render;

import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.solrotix.mirage.client.spatial.TileLayerRenderer;

public final class BatchFlushSystem extends EntitySystem {
	
	private final SpriteBatch batch;
	private final TileLayerRenderer renderer;
	private final OrthographicCamera camera;
	
	public BatchFlushSystem(final OrthographicCamera camera, final SpriteBatch batch, final TileLayerRenderer renderer) {
		this.camera = camera;
		this.batch = batch;
		this.renderer = renderer;
	}
	
	@Override
	public final void update(float deltaTime) {
		// Ending the batch flushes its queued sprites before the renderer issues its own draw
		// calls.
		if (batch.isDrawing())
			batch.end();
		
		renderer.updateView(camera);
		renderer.render();
	}
	
}

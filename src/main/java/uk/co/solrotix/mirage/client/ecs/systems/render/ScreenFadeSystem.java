/*
 * Covers the camera's view with a black rectangle for each entity that holds a callback component.
 * The rectangle's alpha rises or falls with the component's timer over its actor's duration. When
 * the timer reaches that duration, the component is removed and its callback, if present, is
 * posted to run on the application thread after the current frame. The system creates and owns its
 * shape renderer, so dispose must be called to free it.
 */
package uk.co.solrotix.mirage.client.ecs.systems.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Disposable;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.CallbackComponent;

public final class ScreenFadeSystem extends EntitySystem implements Disposable {

	private ShapeRenderer renderer;
	
	private ComponentMappers mappers;
	private ClientEngine engine;
	private OrthographicCamera camera;
	private ImmutableArray<Entity> entities;
	
	public ScreenFadeSystem(OrthographicCamera camera, ClientEngine engine, ComponentMappers mappers) {
		this.camera = camera;
		this.engine = engine;
		this.mappers = mappers;
		
		this.renderer = new ShapeRenderer();
	}
	
	@Override
	public final void addedToEngine(Engine engine) {
		this.entities = engine.getEntitiesFor(Family.all(CallbackComponent.class).get());
	}
	
	@Override
	public final void update(float deltaTime) {
		for (int x = 0; x < this.entities.size(); x++) {
			Entity entity = this.entities.get(x);
			
			CallbackComponent fade = mappers.callbackMapper.get(entity);
			
			// Blending is turned on so the rectangle's alpha shows the scene through it, and it is
			// turned off again after each rectangle.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			
			renderer.setProjectionMatrix(camera.combined);
			
			fade.timer += deltaTime;
			
			switch (fade.actor) {
			case FADE_TO_BLACK:
				// Alpha is timer divided by duration: 0.5 s into a 2 s fade gives 0.5.
				renderer.setColor(new Color(0,0,0,fade.timer / fade.actor.duration));
				renderer.begin(ShapeType.Filled);
				renderer.rect(
						camera.position.x - (camera.viewportWidth / 2f), 
						camera.position.y - (camera.viewportHeight / 2f), 
						camera.viewportWidth, 
						camera.viewportHeight);
				break;
				
			case FADE_FROM_BLACK:
				// Alpha is the inverse ramp: 1.5 s into a 2 s fade gives 1 − 0.75 = 0.25.
				renderer.setColor(new Color(0,0,0,1f - (fade.timer / fade.actor.duration)));
				renderer.begin(ShapeType.Filled);
				renderer.rect(
						camera.position.x - (camera.viewportWidth / 2f), 
						camera.position.y - (camera.viewportHeight / 2f), 
						camera.viewportWidth, 
						camera.viewportHeight);
				break;
			}
	
			renderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			
			// When the timer reaches the duration, the rectangle has already been drawn at full or
			// zero alpha this frame.
			if (fade.timer >= fade.actor.duration) {
				entity.remove(CallbackComponent.class);
				
				if (fade.callback != null)
					Gdx.app.postRunnable(fade.callback);
				
				// The loop stops at the first finished fade, so entities later in the array are
				// neither drawn nor timed until the next update.
				break;
			}
		}
	}
	
	@Override
	public final void dispose() {
		this.renderer.dispose();
	}
	
}

/*
 * Fades in the colours of each entity that has animation frames and a speed component. Each update
 * counts the speed value down and sets every frame colour's alpha from it.
 */
package uk.co.solrotix.mirage.client.ecs.systems.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.SpeedComponent;

public final class TintFadeSystem extends EntitySystem {

	private ComponentMappers mappers;
	private ClientEngine engine;
	private ImmutableArray<Entity> entities;
	
	public TintFadeSystem(ClientEngine engine, ComponentMappers mappers) {
		this.engine = engine;
		this.mappers = mappers;
	}
	
	@Override
	public final void addedToEngine(Engine engine) {
		// The array stays in step with the engine, so entities drop out once their speed component
		// is removed.
		this.entities = engine.getEntitiesFor(Family.all(AnimationFrames.class, SpeedComponent.class).get());
	}
	
	@Override
	public final void update(float deltaTime) {
		if (this.entities.size() == 0)
			return;
		
		for (int x = 0; x < this.entities.size(); x++) {
			Entity entity = this.entities.get(x);
			SpeedComponent speed = mappers.speeds.get(entity);
			AnimationFrames frames = mappers.frames.get(entity);
			
			// speed.speed holds the time left in seconds. Alpha is one minus that value, capped at
			// 1, so 0.4 s left gives 0.6.
			speed.speed -= deltaTime;
			
			for (Color color : frames.colors)
				color.a = Math.min(1f - speed.speed, 1f);
			
			// Once the remainder reaches zero or below, alpha is capped at 1. Removing the
			// component then ends the fade with every colour fully opaque.
			if (speed.speed <= 0f)
				entity.remove(SpeedComponent.class);
		}
	}
	
}

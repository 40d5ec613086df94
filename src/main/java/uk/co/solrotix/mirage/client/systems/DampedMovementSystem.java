/*
 * Moves each entity that has both a RenderPosition and a MovementComponent toward its destination
 * by velocity times frame time, and tags it with a RemovalMarker once the destination is within
 * one step, which RemovalSystem then picks up.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ecs.components.types.MovementComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

public final class DampedMovementSystem extends EntitySystem {

	public DampedMovementSystem(ClientEngine world, ComponentMappers effects) {
		this.world = world;
		this.effects = effects;
	}

	@Override
	public final void update(float delta) {
		if (entities.size() == 0) return;

		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);

			RenderPosition renderPosition = effects.renderPositions.get(entity);
			MovementComponent movement = effects.movements.get(entity);
			
			Vector2 trans = new Vector2();
			trans.set(movement.velocity).scl(delta);
			//move one step, or mark the entity for removal once the destination is within one step
			if(renderPosition.distanceSquared(movement.destination) > trans.len2())
				renderPosition.translate(trans);
			else entity.add(world.createComponent(RemovalMarker.class));
		}
	}

	@Override
	public final void addedToEngine(Engine engine) {
		// The engine keeps this array up to date as entities gain or lose the two components, so
		// it is fetched once here.
		entities = engine.getEntitiesFor(Family.all(RenderPosition.class, MovementComponent.class).get());
	}

	private ImmutableArray<Entity> entities;
	private ClientEngine world;
	private ComponentMappers effects;
}

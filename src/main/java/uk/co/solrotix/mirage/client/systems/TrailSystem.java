package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.math.Vector2;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.ecs.components.TrailComponent;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

/**
 * Moves entities with a trail (such as a looted pile flying to the player) along the trail's
 * velocity each frame, and marks them for removal once the target is within one step.
 */
public final class TrailSystem extends EntitySystem {

	private final ComponentMapper<TrailComponent> trails = ComponentMapper.getFor(TrailComponent.class);

	public TrailSystem(ClientEngine world, ComponentMappers mappers) {
		this.world = world;
		this.mappers = mappers;
	}

	@Override
	public final void update(float delta) {
		for (int i = 0; i < entities.size(); i++) {
			Entity entity = entities.get(i);

			RenderPosition renderPosition = mappers.renderPositions.get(entity);
			TrailComponent trail = trails.get(entity);

			Vector2 step = new Vector2(trail.velocity).scl(delta);
			if (renderPosition.distanceSquared(trail.target) > step.len2())
				renderPosition.translate(step);
			else entity.add(world.createComponent(RemovalMarker.class));
		}
	}

	@Override
	public final void addedToEngine(Engine engine) {
		entities = engine.getEntitiesFor(Family.all(RenderPosition.class, TrailComponent.class).exclude(RemovalMarker.class).get());
	}

	private ImmutableArray<Entity> entities;
	private ClientEngine world;
	private ComponentMappers mappers;
}

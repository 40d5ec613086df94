/*
 * Removes from the ClientEngine every entity that carries a RemovalMarker, such as those
 * DampedMovementSystem marks on arrival, on each update.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

public final class RemovalSystem extends EntitySystem {

	public RemovalSystem(ClientEngine world) {
		this.world = world;
	}

	@Override
	public final void update(float delta) {
		if (entities.size() == 0) return;

		for (int i = 0; i < entities.size(); i++)
			world.removeEntity(entities.get(i));
	}

	@Override
	public final void addedToEngine(Engine engine) {
		// The engine keeps this array current, so newly marked entities are seen on the next
		// update without fetching it again.
		entities = engine.getEntitiesFor(Family.all(RemovalMarker.class).get());
	}

	private ImmutableArray<Entity> entities;
	private ClientEngine world;
}

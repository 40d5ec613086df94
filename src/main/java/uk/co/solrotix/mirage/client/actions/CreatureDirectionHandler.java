/*
 * Applies a server notice that a creature turned to a new direction. If the creature has a
 * movement component, only its direction field is set. Otherwise the walk frames are switched at
 * once through MovementSystem, so a standing creature still turns visibly. Unknown creature ids
 * are logged and dropped.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.systems.MovementSystem;
import uk.co.solrotix.mirage.shared.command.CreatureDirectionChangedCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

@Slf4j
public class CreatureDirectionHandler extends ActionHandler
{
	public CreatureDirectionHandler(final MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(final Action action, final MirageClient client,
				  final ServerConnection connection)
	{
		CreatureDirectionChangedCommand cmd = (CreatureDirectionChangedCommand) action;

		MirageClient mirage = client;
		CreatureDirectionChangedCommand cmd1 = cmd;

		Entity entity;
		if ((entity = mirage.getClientEngine().getPlayerManager().getCreatureEntity(cmd1.getCreatureId())) == null)
		{
			log.error("Tried to set the direction of a creature we didn't know about");
			return;
		}

		ComponentMappers mappers;
		if ((mappers = mirage.getComponentMappers()).movement.has(entity))
		{
			// Only the direction field changes in this branch, and the sprite frames are left as
			// they are.
			mappers.movement.get(entity).direction = cmd1.getDirection();
		}
		else
		{
			// Not moving: only turn the sprite to face the new direction
			MovementSystem.setWalkFrames(mappers.latencies.get(entity), mappers.frames.get(entity),
					mappers.sprites.get(entity), cmd1.getDirection());
		}
	}
}

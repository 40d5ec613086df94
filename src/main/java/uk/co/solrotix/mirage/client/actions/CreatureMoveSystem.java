/*
 * Handles the server's creature-warped command by finding the creature's entity, then either
 * adding a MoveComponent or clearing the direction of the existing one. It then queues a pooled
 * movement step to the destination on the entity's movement latency queue. Unknown creature ids
 * are logged and ignored, and nothing is changed for them.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.components.MovementLatency.MovementStep;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureWarpedCommand;

/**
 * Sent by server when a creature has moved
 */
@Slf4j
public class CreatureMoveSystem extends ActionHandler {

    public CreatureMoveSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        CreatureWarpedCommand json = (CreatureWarpedCommand)action;

        final ClientEngine engine = client.getClientEngine();
        Entity entity = engine.getPlayerManager().getCreatureEntity(json.getCreatureId());
        // A null entity means the player manager has no creature for this id, so the message is
        // dropped before any component is touched.
        if (entity == null) {
            log.error("Tried to move a creature that we don't know about");
            return;
        }

        ComponentMappers keys = client.getComponentMappers();
        // A new MoveComponent starts fresh, while an existing one has its direction set to NONE so
        // it no longer carries the direction of an earlier move.
        if (!keys.moves.has(entity)) {
            entity.add(engine.createComponent(MoveComponent.class));
        } else {
            //Reset the creature's current move direction
            keys.moves.get(entity).direction = Direction.NONE;
        }

        //Queue a step for this creature
        MovementStep step = client.getObjectPool().obtain(MovementStep.class);
        // The step carries the target tile, no direction, zero for both numeric arguments and the
        // server's map travel type.
        step.setStep(json.getToX(), json.getToY(), Direction.NONE,
                0, 0, json.getMapTravelType());

	    CharacterComponent cc = keys.characters.get(entity);
	    cc.faction = json.getResultantFacingDirection();

        MovementLatency latency = keys.movementLatencies.get(entity);
        latency.steps.add(step);
    }
}

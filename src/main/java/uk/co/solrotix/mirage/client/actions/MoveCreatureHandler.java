/*
 * Applies a server notice that a creature moved by queuing a movement step on that creature's
 * entity. The creature is looked up by id through the player manager, and unknown ids are logged
 * and dropped. The entity then gets a new MoveComponent, or has the direction of its existing one
 * reset to NONE. Finally a pooled MovementStep holding the start tile and direction is appended to
 * the entity's MovementLatency step list.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.MoveComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureMovedCommand;

@Slf4j
public class MoveCreatureHandler extends ActionHandler {
    public MoveCreatureHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        CreatureMovedCommand moveNotification = (CreatureMovedCommand) action;
        MirageClient game = client;
        CreatureMovedCommand notification = moveNotification;

        // Try and find this entity
        ClientEngine engine = game.getClientEngine();
        Entity entity = engine.getPlayerManager().getCreatureEntity(notification.getCreatureId());
        if (entity == null) {
            log.error("Tried to move a creature that we don't know about");
            return;
        }

        ComponentMappers keys = game.getComponentMappers();
        if (!keys.moveMapper.has(entity)) {
            entity.add(engine.createComponent(MoveComponent.class));
        } else {
            // Clearing the direction resets the existing component before the newly queued step is
            // added.
            keys.moveMapper.get(entity).direction = Direction.NONE;
        }

        // Now add the movement latency...
        MovementLatency latency = keys.movementLatency.get(entity);
        // An entity without MovementLatency is logged and skipped, but the MoveComponent added
        // above stays on it.
        if (latency == null) {
            log.error("Tried to move a creature that is not complete");
            return;
        }

        // The step is taken from the shared object pool rather than allocated, and records the
        // origin coordinates plus direction, not the destination.
        MovementLatency.MovementStep step = game.getObjectPool().obtain(MovementLatency.MovementStep.class);
        step.setStep(notification.getFromX(), notification.getFromY(), notification.getDirection());
        latency.steps.add(step);
    }
}

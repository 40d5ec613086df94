/*
 * Handles a target-lost command by clearing the local player's target, but only when that target's
 * spawn id equals the creature id in the command. The player comes from the client engine and its
 * components from the shared component mappers; nothing changes if the player is missing, has no
 * target, or the target lacks a creature id.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.TargetLostCommand;

@Slf4j
public class ClearTarget extends ActionHandler {

    public ClearTarget(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        TargetLostCommand cmd = (TargetLostCommand)action;
        ClientEngine engine = client.getClientEngine();
        ComponentMappers keys = client.getComponentMappers();

        Entity player = engine.getPlayerEntity();
        Entity target;

        // Theoretically, this should never happen...
        if (player == null) {
            log.error("Tried to clear the player's target but the player was null for some reason?");
            return;
        }

        EntityComponent entityComponent = keys.entityComponents.get(player);
        // The has() check guards the get() below, so a target without a creature id component is
        // left untouched.
        if ((target = entityComponent.getTarget()) != null && keys.creatureIds.has(target)) {
            // A command naming any other creature keeps the current target in place.
            if (keys.creatureIds.get(target).spawnId == cmd.getCreatureId()) {
                entityComponent.clear();
            }
        }
    }
}

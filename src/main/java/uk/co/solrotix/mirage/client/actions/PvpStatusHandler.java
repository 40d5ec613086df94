/*
 * Mirrors a creature's PvP status from the server onto its entity as a KindComponent. Status NONE
 * removes the component. Any other status updates the existing component in place, or creates one
 * through the engine when none is present. An unknown creature id is logged as an error and
 * otherwise ignored.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.KindComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.game.PvpStatus;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PvpStatusCommand;

@Slf4j
public class PvpStatusHandler extends ActionHandler {

    public PvpStatusHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection connection) {
        PvpStatusCommand action = (PvpStatusCommand) incoming;

        Entity player;
        ClientEngine engine = client.getClientEngine();
        ComponentMappers mappers = client.getComponentMappers();

        if ((player = engine.getPlayerManager().getCreatureEntity(action.getCreatureId())) != null) {

            // Ashley's remove does nothing if the entity has no such component, so no has check is
            // needed on this branch.
            if (action.getPvpStatus() == PvpStatus.NONE) {
                player.remove(KindComponent.class);
            } else if (mappers.kinds.has(player)) {
                KindComponent kindComponent = mappers.kinds.get(player);
                kindComponent.kind = action.getPvpStatus();
            } else {
                KindComponent kindComponent = engine.createComponent(KindComponent.class);
                kindComponent.kind = action.getPvpStatus();
                player.add(kindComponent);
            }

        } else {
            log.error("Tried to change the pvp status of a creature we didn't know about");
        }
    }
}

/*
 * Reacts to the server's map-transition command by passing the new map id, the player's new
 * coordinates and the facing direction straight to the map manager's fade teleport. It keeps no
 * state of its own.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.MapTransitionStartedCommand;

/**
 * Sent by server when we've moved from one map to another
 */
public final class MoveSendSystem extends ActionHandler {

    public MoveSendSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        MapTransitionStartedCommand json = (MapTransitionStartedCommand)action;

        //Start the transition to the new map
        ClientEngine engine = client.getClientEngine();
        // The arguments go in the order map id, x, y, direction, matching the fields read from the
        // command.
        engine.getMapManager().teleportWithFade(json.getNewMapId(),
                json.getNewPlayerX(), json.getNewPlayerY(), json.getDirection());
    }
}

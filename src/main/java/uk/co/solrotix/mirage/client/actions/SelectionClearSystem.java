/*
 * Copies the exhaustion flag from the server's exhaustion-changed command into the client's player
 * data, replacing the previous value. Nothing else is read or written.
 */
package uk.co.solrotix.mirage.client.actions;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerExhaustionChangedCommand;

/**
 * Updates the client's exhaustion state.
 */
@Slf4j
public class SelectionClearSystem extends ActionHandler {

    public SelectionClearSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // The action is cast directly, so this handler must only be registered for
        // PlayerExhaustionChangedCommand messages.
        PlayerExhaustionChangedCommand json = (PlayerExhaustionChangedCommand)action;

        //Update the exhaustion state
        client.getPlayerData().setExhausted(json.isExhausted());
    }
}

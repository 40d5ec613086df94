/*
 * Forwards the server's player-left-party command to the client's party manager, passing the party
 * id and the departed member unchanged.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerLeftPartyCommand;

/**
 * Sent by server when a member has left the party
 */
public final class RequestSendSystem extends ActionHandler {

    public RequestSendSystem(MirageClient game) {
        super(game);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // The direct cast means this handler must only receive PlayerLeftPartyCommand actions, or
        // it throws ClassCastException.
        PlayerLeftPartyCommand json = (PlayerLeftPartyCommand)action;
        client.getPartyManager().onPlayerLeftParty(json.getPartyId(), json.getPartyMember());
    }
}

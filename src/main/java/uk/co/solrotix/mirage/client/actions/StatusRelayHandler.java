/*
 * Passes a party invitation from the server to the client's party manager. Any action other than
 * PlayerInvitedToPartyCommand throws ClassCastException at the cast. Only the invitation it
 * carries is read, and the connection goes unused.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerInvitedToPartyCommand;

public final class StatusRelayHandler extends ActionHandler {

    public StatusRelayHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection connection) {
        PlayerInvitedToPartyCommand action = (PlayerInvitedToPartyCommand) incoming;
        client.getPartyManager().onInviteReceived(action.getPartyInvitation());
    }

}

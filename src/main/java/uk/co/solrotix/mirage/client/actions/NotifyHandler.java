/*
 * Forwards a player-joined-party command to the client's party manager, passing the party id and
 * the member who joined. Any other action type throws ClassCastException at the cast, before the
 * party manager is touched.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerJoinedPartyCommand;

public final class NotifyHandler extends ActionHandler {

    public NotifyHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection connection) {
        PlayerJoinedPartyCommand action = (PlayerJoinedPartyCommand) incoming;
        client.getPartyManager().onPlayerJoinedParty(action.getPartyId(), action.getPartyMember());
    }
}

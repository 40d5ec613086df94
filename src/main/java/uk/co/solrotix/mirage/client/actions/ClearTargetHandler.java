/*
 * Handles a RemovePartyInviteCommand from the server by passing its party invitation to the
 * client's party manager as a rejected invite, keeping no state in the handler.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.RemovePartyInviteCommand;

public final class ClearTargetHandler extends ActionHandler {
    public ClearTargetHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // Any other action type fails here with ClassCastException before the party manager is
        // touched.
        RemovePartyInviteCommand partyRemove = (RemovePartyInviteCommand) action;
        client.getPartyManager().onInviteRejected(partyRemove.getPartyInvitation());
    }
}

package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.command.server.PartyMemberAddedCommand;

/**
 * Adds a new party member from a server command.
 */
public final class PartyMemberAddHandler extends ActionHandler {

    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public PartyMemberAddHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, final MirageClient client,
        final ServerConnection conn) {
        // cast to get the actual object type
        final PartyMemberAddedCommand cmd = (PartyMemberAddedCommand) action;
        
        // The whole command goes to the party manager unchanged. Nothing here checks for
        // duplicates or missing data.
        client.getPartyManager().addMember(cmd);
    }

}

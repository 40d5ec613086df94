package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.AddLevelGateCommand;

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
        final AddLevelGateCommand cmd = (AddLevelGateCommand) action;
        
        // The whole command goes to the level gate factory unchanged. Nothing here checks for
        // duplicates or missing data.
        client.getEntityFactories().createPlayerEntity(cmd);
    }

}

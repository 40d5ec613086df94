package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.flags.PlayerData;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.SupporterStatusChangedCommand;

/**
 * Copies the server's supporter state into the local player info.
 */
public final class PlayerStatusHandler extends ActionHandler {

    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public PlayerStatusHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, final MirageClient client,
        final ServerConnection conn) {
        // cast to get the actual object type
        final SupporterStatusChangedCommand cmd = 
            (SupporterStatusChangedCommand) action;
        
        PlayerData playerInfo = client.getPlayerData();
        // Both fields are taken from the command as sent; no check is made that the end date
        // agrees with the flag.
        playerInfo.setSupporterUntil(cmd.getSupporterUntil());
        playerInfo.setSupporter(cmd.isSupporter());
    }
}

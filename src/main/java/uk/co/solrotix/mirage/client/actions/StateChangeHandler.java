/*
 * Handles a RemoveStaticEntityCommand by asking the client engine's player manager to remove the
 * portal entity with the command's id.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.RemoveStaticEntityCommand;

public final class StateChangeHandler extends ActionHandler {
    public StateChangeHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        RemoveStaticEntityCommand changeNotification = (RemoveStaticEntityCommand) action;

        ClientEngine engine = client.getClientEngine();
        // Only the entity id from the command is used, and the connection argument plays no part.
        engine.getPlayerManager().removePortalEntity(changeNotification.getEntityId());
    }
}

/*
 * Handles an incoming add-portal command by passing the whole command to the client's entity
 * factories, which build an animated entity from it. The handler keeps no state of its own and
 * does not use the server connection.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.AddPortalCommand;

public final class AddPortalHandler extends ActionHandler {

    public AddPortalHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection connection) {
        // Any other action type throws ClassCastException; the whole command goes to the portal
        // factory.
        AddPortalCommand action = (AddPortalCommand) incoming;
        client.getEntityFactories().createAnimatedEntity(action);
    }
}

/*
 * Passes the time from a current-time command to the engine's tile system as the realm time, with
 * the flag argument set to true.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CurrentTimeCommand;

public final class SetAttacking extends ActionHandler {

    public SetAttacking(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // The cast throws ClassCastException if any other action type is routed here.
        CurrentTimeCommand cmd = (CurrentTimeCommand)action;
        client.getClientEngine().getTileSystem().setRealmTime(cmd.getTime(), true);
    }

}

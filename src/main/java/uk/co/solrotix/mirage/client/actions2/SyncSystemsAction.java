/*
 * Handles a ping reply by resetting the cycle of the engine's StateTimerSystem. It then passes the
 * milliseconds elapsed since the callback's send time to the HotkeyScreen's update. The response
 * itself is cast but not read.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.diagnostics.environment.StateTimerSystem;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ping.PingResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ping.PingCallback;

public final class SyncSystemsAction extends ResponseHandler
{
    public SyncSystemsAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection)
    {
        PingCallback callback = (PingCallback) action;
        PingResponse pingResponse = (PingResponse) response;

        MirageClient client2 = client;

        // The reset happens on every reply. For example, a ping sent at time 1000 and processed at
        // 1250 gives update an argument of 250.
        client2.getClientEngine().getSystem(StateTimerSystem.class).resetCycle();
        //  Round-trip time since the request was sent
        client2.getGameScreen().getTable(HotkeyScreen.class).update(System.currentTimeMillis() - callback.getSendTime());

    }
}

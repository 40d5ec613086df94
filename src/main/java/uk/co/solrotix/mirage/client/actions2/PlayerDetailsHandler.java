/*
 * Shows a player-details response in the player context menu, but only while the game screen is on
 * the wait dialog or already on that menu. Otherwise it switches to the hotkey screen. The menu's
 * open method receives both the originating callback and the response.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.playerinfo.PlayerContextMenu;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerdetails.GetPlayerDetailsCallback;
import uk.co.solrotix.mirage.shared.protocol.actions.callbacks.playerdetails.GetPlayerDetailsResponse;

public final class PlayerDetailsHandler extends ResponseHandler
{
    @Override
    public final void process(final ResponseAction action, final Response response, final MirageClient client, final ServerConnection connection)
    {
        final GetPlayerDetailsCallback callback = (GetPlayerDetailsCallback) action;
        final GetPlayerDetailsResponse detailsResponse = (GetPlayerDetailsResponse) response;

        final GameScreen screen = client.getGameScreen();

        // Checking the current page means a response that arrives after the user has moved to some
        // other page does not bring the context menu back. It leads to the hotkey screen instead.
        if (screen.isCurrentPage(WaitDialog.class) || screen.isCurrentPage(PlayerContextMenu.class))
        {
            final PlayerContextMenu details = screen.getTable(PlayerContextMenu.class);

            details.open(callback, detailsResponse);

            screen.showPage(details);
        }
        else
        {
            screen.showPage(HotkeyScreen.class);
        }
    }

    public PlayerDetailsHandler(MirageClient client)
    {
        super(client);
    }
}

/*
 * Handles the server's ferry-data reply. Only on success, and only while the game screen shows the
 * wait dialog, it hands the original request callback and the response to the ferry screen and
 * switches to that page.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.ferry.FerryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2.GetFerryDataCallback;

public final class PartyInviteHandler extends ResponseHandler {
    public PartyInviteHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction callback_,
                             Response data_,
                             MirageClient app,
                             ServerConnection connection) {
        GetFerryDataCallback callback = (GetFerryDataCallback) callback_;
        GetFerryDataResponse data = (GetFerryDataResponse) data_;
        // Unsuccessful responses are dropped with no UI change.
        if(!data.isSuccess()) return;

        GameScreen gameScreen;
        // Data is applied only while the wait dialog is still the current page, so a reply that
        // arrives after the player has moved to another page does not switch them to the ferry
        // screen.
        if((gameScreen = app.getGameScreen()).isCurrentPage(WaitDialog.class)) {
            FerryScreen ferryScreen;
            (ferryScreen = gameScreen.getTable(FerryScreen.class))
                    .setFerryData(callback, data);
            // The ferry screen receives its data before it is shown.
            gameScreen.showPage(ferryScreen);
        }
    }
}

/*
 * Passes the server's purchase-history reply, as a whole, to the purchase history screen for
 * display. No result code or other field is checked here, so whatever the response holds is handed
 * on unchanged.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.purchases.PurchaseHistoryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay.GetGooglePlayPurchasesResponse;
import uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay.GetGooglePlayPurchasesCallback;

public final class TradeActionHandler extends ResponseHandler {
    public TradeActionHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection conn) {
        // This cast only checks the action's type; nothing else reads the action.
        final GetGooglePlayPurchasesCallback googlePlayResponseAction = (GetGooglePlayPurchasesCallback) action;
        final GetGooglePlayPurchasesResponse googlePlayResponse = (GetGooglePlayPurchasesResponse) response;

        // The screen is fetched through the game screen's table lookup, so it is populated even if
        // it is not the page currently shown.
        client.getGameScreen().getTable(PurchaseHistoryScreen.class).populateHistory(googlePlayResponse);
    }
}

package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.network.action.AbstractActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.purchases.view.PurchasesScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.googleplay.GooglePlayResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.googleplay.GooglePlayResponseAction;

/**
 * Routes Google Play purchase replies to the purchases screen.
 */
public final class TradeActionHandler extends AbstractActionHandler {
    public TradeActionHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void perform(ResponseAction action, Response response, MirageClient client, ServerConnection conn) {
        final GooglePlayResponseAction googlePlayResponseAction = (GooglePlayResponseAction) action;
        final GooglePlayResponse googlePlayResponse = (GooglePlayResponse) response;

        // All result handling, including failures, is left to PurchasesScreen; this handler only
        // passes the response on.
        client.getGameScreen().getScreen(PurchasesScreen.class).onPurchaseResponse(googlePlayResponse);
    }
}

/*
 * Applies a Google Play purchase update response: when the response holds a purchase and a game
 * screen exists, that purchase becomes the target of the StateTarget screen. A response without a
 * purchase changes nothing.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.panel.state.StateTarget;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchase.GooglePlayPurchaseUpdateResponse;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchase.GooglePlayPurchaseUpdateCallback;

public final class EmailChangeRequestHandler extends ResponseHandler {

	public EmailChangeRequestHandler(MirageClient mirage) {
		super(mirage);
	}

	@Override
	public final void process(ResponseAction action,
			Response response, MirageClient mirage,
			ServerConnection serverConnection) {
		
		GooglePlayPurchaseUpdateCallback callback = (GooglePlayPurchaseUpdateCallback) action;
		
		GooglePlayPurchaseUpdateResponse result = (GooglePlayPurchaseUpdateResponse) response;
		
		if (result.hasPurchase()) {
			mirage.getPlatform();

			callback.getPurchases();
			
			// The check is on the game screen, yet the screen that changes comes from the screen
			// manager, so the purchase is not applied while getGameScreen returns null.
			if (mirage.getGameScreen() != null) {
				// free is called on whatever setTarget returns, right after the target is set.
				mirage.getScreenManager().getScreen(StateTarget.class).setTarget(result.getPurchase()).free();
			}
		}
	}

}

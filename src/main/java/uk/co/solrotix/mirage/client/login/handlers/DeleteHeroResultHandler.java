/*
 * Reacts to the server's reply to a hero deletion request. On success it requests the account
 * again. A wrong password shows a message that leads back to the deletion screen for the same
 * hero. A failure shows a message leading to the title screen and then closes the connection.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.DeleteHeroScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero.DeleteHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero.DeleteHeroResponse;

public final class DeleteHeroResultHandler extends ResponseHandler {
	public DeleteHeroResultHandler(MirageClient mirageClient) {
		super(mirageClient);
	}

	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient mirageClient, final ServerConnection serverConnection) {
		// Casting fails with ClassCastException for any other action type; the callback's hero DTO
		// is reused to rebuild the deletion screen on retry.
		final DeleteHeroCallback deleteHeroCallback = (DeleteHeroCallback) responseAction;
		final DeleteHeroResponse deleteHeroResponse = (DeleteHeroResponse) response;
		
		//Get i18n strings
		final I18NBundle languageBundle = (I18NBundle) mirageClient.getAssetManager().get("i18n/bundle");
		
		// A response type other than SUCCESS, INCORRECT_PASSWORD or FAILURE matches no case, so
		// nothing is sent and the current page stays.
		switch(deleteHeroResponse.getDeleteHeroResponseType()) {
		case SUCCESS:
			// The connection is fetched for the account request and stays open, unlike the FAILURE
			// branch.
			final GetAccountCallback getAccountCallback = serverConnection.get(GetAccountCallback.class);
			//Request account info
			serverConnection.send(getAccountCallback);
			break;
		case INCORRECT_PASSWORD:
			//Allow the user to try again
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("incorrect_password"), new DeleteHeroScreen(deleteHeroCallback.getHeroDTO(), mirageClient)));
			break;
		// Only this branch disconnects; the message page is set first, and its follow-up is the
		// title screen, not the deletion screen.
		case FAILURE:
			//Display an alert box leading back to the title screen, then disconnect
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("unable_to_delete_hero_something_went_wrong"), new TitleScreen(mirageClient)));
			serverConnection.disconnect();
			break;
		}
	}
}

/*
 * Handles the server's reply to a hero naming request. The action and reply are cast to the rename
 * types. On success the account is requested again from the server. Any rejection shows a message
 * page whose follow-up is a fresh naming dialog for the same hero id, so the user can retry.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.screens.hero.naming.NameHeroDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero.RenameHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero.RenameHeroResponse;

public final class CreateHeroResultHandler extends ResponseHandler {
	public CreateHeroResultHandler(MirageClient mirageClient) {
		super(mirageClient);
	}

	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient mirageClient, final ServerConnection serverConnection) {
		// These casts throw ClassCastException if this handler receives any other action or reply
		// type; the callback is kept because it carries the hero id that each retry dialog needs.
		final RenameHeroCallback renameHeroCallback = (RenameHeroCallback) responseAction;
		final RenameHeroResponse renameHeroResponse = (RenameHeroResponse) response;
		
		//Get i18n strings
		final I18NBundle languageBundle = (I18NBundle) mirageClient.getAssetManager().get("i18n/bundle");
		
		// Switching on a null response code would throw NullPointerException before any case is
		// chosen.
		switch(renameHeroResponse.getRenameHeroResponseCode()) {
		case SUCCESSFUL:
			//Request the account
			final GetAccountCallback getAccountCallback = serverConnection.get(GetAccountCallback.class);
			serverConnection.send(getAccountCallback);
			break;
		case NAME_ALREADY_IN_USE:
			// The naming screen is reopened for the same hero, so the user can pick another name.
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("another_hero_has_this_name"), new NameHeroDialog(renameHeroCallback.getHeroId(), mirageClient)));
			break;
		// The name was rejected for length; the same hero id goes back into the dialog, so the
		// retry renames that hero rather than another one.
		case TOO_SHORT:
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("hero_name_is_too_short"), new NameHeroDialog(renameHeroCallback.getHeroId(), mirageClient)));
			break;
		case TOO_LONG:
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("hero_name_is_too_long"), new NameHeroDialog(renameHeroCallback.getHeroId(), mirageClient)));
			break;
		// Every code not listed above, including unrecognised ones, gets the generic "not allowed"
		// message with the same retry path.
		default:
			mirageClient.getUiScreen().setPage(new MessageScreen(languageBundle.get("this_name_is_not_allowed"), new NameHeroDialog(renameHeroCallback.getHeroId(), mirageClient)));
			break;
		}
	}
}

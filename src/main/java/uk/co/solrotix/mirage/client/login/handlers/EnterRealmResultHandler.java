/*
 * Handles the account reply used when entering the realm. If the server reports an active session,
 * it searches the account's characters for the one whose id equals the reply's hero id, shows an
 * "entering realm" dialog and hands that character to the client. Without an active session it
 * shows character selection for the account. If no character matches, no page is set and nothing
 * is handed on.
 */
package uk.co.solrotix.mirage.client.login.handlers;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.CharacterSelectScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountResponse;

public final class EnterRealmResultHandler extends ResponseHandler {
	public EnterRealmResultHandler(MirageClient mirageClient) {
		super(mirageClient);
	}

	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient mirageClient, final ServerConnection serverConnection) {
		final GetAccountCallback getAccountCallback = (GetAccountCallback) responseAction;
		final GetAccountResponse accountResponse = (GetAccountResponse) response;
		
		if (accountResponse.isActiveSessionFound()) {
			//An active session was found, enter the realm with the matching hero from the account
			CharacterData characterData = null;
			
			//Locate the character matching the hero id of the response
			for (final CharacterData character : accountResponse.getAccountDTO().getCharacters()) {
				// The first match wins: with hero id 7 and characters 3 and 7, the loop takes the
				// second character and stops.
				if (character.getCharacterId() == accountResponse.getHeroId()) {
					characterData = character;
					break;
				}
			}
			
			//Get i18n strings
			final I18NBundle languageBundle = (I18NBundle) mirageClient.getAssetManager().get("i18n/bundle");
			
			// When no character has the hero id, this check fails and the current page is left
			// unchanged.
			if (characterData != null) {
				// The waiting dialog is set before the character is passed on, so it is already
				// the page while the client acts on that character.
				mirageClient.getUiScreen().setPage(new MessageDialog(languageBundle.get("entering_realm_dots"), mirageClient));
				
				mirageClient.handleMessage(characterData);
			}
		} else {
			//No active session, let the user choose a hero again
			mirageClient.getUiScreen().setPage(new CharacterSelectScreen(accountResponse.getAccountDTO(), mirageClient));
		}
	}
}

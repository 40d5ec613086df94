/*
 * Processes the server's reply to a create-hero request. On success it asks for the account again
 * by sending the GetAccountCallback action held by the connection. Each listed rejection code
 * replaces the UI page with a MessageScreen holding a localized explanation. That screen leads on
 * to a HeroNameScreen, whose CharacterInfo is built from the original request so the player can
 * pick another name.
 */
package uk.co.solrotix.mirage.client.network.handlers.responses.login;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.dialog.deletehero.charactercreation.HeroNameScreen;
import uk.co.solrotix.mirage.client.ui.charactercreation.CharacterInfo;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.hero.CreateHeroResponse;

/**
 * Responsible for processing a "create hero" response.
 * 
 * @see CreateHeroCallback
 * @see CreateHeroResponse
 *
 */
public final class CreateHeroHandler extends ResponseHandler
{
	public CreateHeroHandler(MirageClient client)
	{
		super(client);
	}
	@Override
	public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection) {
		// The original request is kept because every failure case builds a CharacterInfo from it
		// for the retry screen.
		CreateHeroCallback callback = ((CreateHeroCallback)responseAction);
		CreateHeroResponse createHeroResponse = ((CreateHeroResponse)response);

		AssetManager manager = client.getAssetManager();
		// The bundle must already be loaded under this key; AssetManager.get throws for an
		// unloaded asset.
		I18NBundle bundle = manager.get("i18n/bundle");
        // There is no default case, so a code not listed here changes nothing on screen.
        switch(createHeroResponse.getCreateHeroResponseCode())
        {

			case CREATION_SUCCESSFUL:
				// The action is looked up on the connection by its class and cast to Action, so
				// the stored object must be an Action or the cast throws.
				Action accountCallback = (Action) connection.get(GetAccountCallback.class);
				connection.send(accountCallback);
				break;

			case ILLEGAL_PHRASE_IN_NAME:
				// MessageScreen takes the text and the page to go to next; here that is a fresh
				// HeroNameScreen for a retry.
				client.getUiScreen().setPage(new MessageScreen(bundle.get("this_name_is_not_allowed"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;

			// The remaining cases repeat this pattern and differ only in the bundle key; for
			// example NAME_TOO_LONG uses hero_name_is_too_long.
			case NAME_ALREADY_IN_USE:
				client.getUiScreen().setPage(new MessageScreen(bundle.get("another_hero_has_this_name"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;

			case NAME_TOO_LONG:
				client.getUiScreen().setPage(new MessageScreen(bundle.get("hero_name_is_too_long"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;
                
			case NAME_TOO_SHORT:
				client.getUiScreen().setPage(new MessageScreen(bundle.get("hero_name_is_too_short"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;

			// A busy server also sends the player back to the name screen rather than retrying by
			// itself.
			case SERVER_TOO_BUSY:
				client.getUiScreen().setPage(new MessageScreen(bundle.get("server_is_too_busy_try_again"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;

			case TOO_MANY_HEROES:
				client.getUiScreen().setPage(new MessageScreen(bundle.get("you_have_too_many_heroes"), new HeroNameScreen(new CharacterInfo(callback), client)));
                break;
                
        }

	}


}

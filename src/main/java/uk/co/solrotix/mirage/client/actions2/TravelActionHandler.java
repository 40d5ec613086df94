/*
 * Handles the server's reply to a ferry trip by switching on its result code. On success it shows
 * the HotkeyScreen page and updates the sidebar, either by setting a currency value or by
 * consuming one inventory item. Each listed failure code shows a localized error through
 * showErrorMessage, some filled in with values from the original request callback. Codes not
 * listed fall through to default and do nothing.
 */
package uk.co.solrotix.mirage.client.actions2;

import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.ferry.FerryScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry.TakeFerryCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.ferry.TakeFerryResponse;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class TravelActionHandler extends ResponseHandler {

    public TravelActionHandler(MirageClient client) {
        super(client);
    }

    /**
     * All error dialogs share the same title key and pass the FerryScreen table to showMessage;
     * the value showMessage returns is what gets shown as the page.
     */
    private static void showErrorMessage(String err, MirageClient client) {
        I18NBundle bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");
        GameScreen gameScreen = client.getGameScreen();
        MessageDialog dialog = gameScreen.getTable(MessageDialog.class);
        gameScreen.showPage(dialog.showMessage(bundle.get("well_this_is_unfortunate"), err, gameScreen.getTable(FerryScreen.class)));
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection conn) {
        final TakeFerryCallback ferryCallback = (TakeFerryCallback) action;
        final TakeFerryResponse ferry = (TakeFerryResponse) response;
        I18NBundle bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");

        switch (ferry.getTakeFerryResponseCode()) {
            case SUCCESS: {
                GameScreen gameScreen = client.getGameScreen();

                gameScreen.showPage(HotkeyScreen.class);

                SideBar sideBar = gameScreen.getTable(SideBar.class);
                InventoryScreen inventoryPanel = sideBar.getInventoryPanel();

                // A carried currency of -1 means no currency value was sent, so the single item
                // from getItemToRemove is consumed instead. For example, 250 calls
                // setCooldown(250), while -1 calls consumeItems with the current capacity and a
                // one-element array.
                if (ferry.getCarriedCurrency() != -1L) {
                    inventoryPanel.setCooldown(ferry.getCarriedCurrency());
                } else {
                    sideBar.consumeItems(ferry.getCurrentCapacity(), new InventoryItem[]{ferry.getItemToRemove()});
                }
                break;
            }
            case UNKNOWN_DESTINATION: {
                showErrorMessage(bundle.get("unknown_destination_tell_support"), client);
                break;
            }
            case TOO_LOW_LEVEL: {
                // The required level comes from the request callback, not from the response.
                showErrorMessage(bundle.format("you_need_level_n_to_travel_there", ferryCallback.getLevelRequirement()), client);
                break;
            }
            case PVP_COMBAT_LOCKED: {
                showErrorMessage(bundle.get("you_cannot_travel_while_pvp_combat_locked"), client);
                break;
            }
            case NOT_SUPPORTER: {
                showErrorMessage(bundle.get("must_be_supporter_to_travel_description"), client);
                break;
            }
            case DO_NOT_HAVE_CURRENCY: {
                // The currency name is filled in from the callback's currency blueprint.
                showErrorMessage(bundle.format("you_do_not_have_enough_currency_n_to_trade", ferryCallback.getCurrencyBlueprint().getName()), client);
                break;
            }
            // Any other result code is ignored without showing anything.
            default:
                break;
        }

    }
}

/*
 * Handles the server's reply to a request to activate a consumable. It casts the generic callback
 * and response to their concrete types and re-enables the inventory panel's activate button. When
 * the reply is successful, it applies the consumption to the side bar and redraws the inventory
 * list.
 */
package uk.co.solrotix.mirage.client.network.action.game.handlers;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.consumable.ActivateConsumableCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.consumable.ActivateConsumableResponse;

public final class ActivateConsumableAction extends ResponseHandler
{
    public ActivateConsumableAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(final ResponseAction responseAction, final Response response, final MirageClient client, final ServerConnection connection)
    {
        // The cast throws ClassCastException if this handler is dispatched with a callback of any
        // other type.
        final ActivateConsumableCallback callback = ActivateConsumableCallback.class.cast(responseAction);
        final ActivateConsumableResponse activateConsumableResponse = ActivateConsumableResponse.class.cast(response);

        final GameScreen gameScreen = client.getGameScreen();
        final SideBar sideBar = gameScreen.getTable(SideBar.class);

        // The button reset comes before the success check, so it also runs when activation fails.
        sideBar.getInventoryPanel().resetActivateButton();

        if (activateConsumableResponse.isSuccessful())
        {
            // The new capacity comes from the server's response, while the item consumed comes
            // from the callback that made the request.
            sideBar.consumeItem(activateConsumableResponse.getCurrentCapacity(), callback.getConsumableItemDTO());
            // The list is refreshed after consumeItem so it shows the state that call just
            // changed.
            sideBar.getInventoryPanel().getInventoryList().refresh();
        }
    }
}

/*
 * Handles the server's answer to a shop data request. On success it puts the returned currency and
 * current capacity into the side bar's inventory panel. Only when the wait dialog is the current
 * page does it also fill the shop screen, using the shopkeeper from the original request plus the
 * response data, and show it. An unsuccessful response changes nothing.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.ShopScreen;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata.GetShopDataCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shopdata.GetShopDataResponse;
import uk.co.solrotix.mirage.shared.gamedata.ShopLocation;

/**
 * Action processor to handle the shop data
 * response: refreshes the inventory panel and
 * opens the shop panel when the action bar is shown.
 */
public final class PlayerEntityUpdate extends ResponseHandler
{
    /**
     * Create a new PlayerEntityUpdate processor
     */
    public PlayerEntityUpdate(final MirageClient main)
    {
        super(main);
    }

    @Override
    public final void process(final ResponseAction action,
                             final Response response,
                             final MirageClient main,
                             final ServerConnection connection)
    {
        // Both casts assume this handler is only paired with a GetShopDataCallback and a
        // GetShopDataResponse; any other types throw ClassCastException here.
        final GetShopDataCallback callbackData = (GetShopDataCallback)action;
        final GetShopDataResponse responseData = (GetShopDataResponse)response;

        if (responseData.isSuccess())
        {
            final GameScreen gameScreen = main.getGameScreen();
            final InventoryScreen itemActionsPanel = gameScreen.getTable(SideBar.class).getInventoryPanel();

            // The inventory panel is updated whenever the response succeeds, even if the shop is
            // never opened below.
            itemActionsPanel.setCooldown(responseData.getCurrency());
            itemActionsPanel.setWeight(responseData.getCurrentCapacity(), -1f);

            // A response that arrives after the player has left the wait dialog for another page
            // only refreshes the inventory figures and opens no shop.
            if (gameScreen.isCurrentPage(WaitDialog.class))
            {
                // The shop's maximum weight is read back from the inventory panel rather than
                // taken from the response.
                final ShopScreen shopPanel = gameScreen.getTable(ShopScreen.class);

                // The shopkeeper comes from the original request, not the response, and the
                // interaction definition must be a ShopLocation for this cast to hold.
                shopPanel.setShop(callbackData.getShopKeeperEntityId(),
                               callbackData.getShopKeeperName(),
                               (ShopLocation)responseData.getInteractionDefinitionDTO(),
                               responseData.getCurrentCapacity(),
                               itemActionsPanel.getMaxWeight(),
                               responseData.getCurrency());

                gameScreen.showPage(shopPanel);
            }
        }
    }
}

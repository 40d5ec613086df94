/*
 * Applies the server's reply to a sale. It updates the side bar's inventory panel and removes the
 * sold item from it. It then passes the new carried weight, the inventory panel's maximum weight
 * and the new currency total to both the shop screen and the sell screen, and finally makes the
 * sell screen the current page. The inventory panel is where both screens get the maximum weight
 * from.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.SellScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.ShopScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shop.SellItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shop.SellItemResponse;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class SellItemAction extends ResponseHandler
{
    public SellItemAction(final MirageClient client) {
        super(client);
    }


    @Override
    public final void process(final ResponseAction callback,
                              final Response response,
                              final MirageClient mirageClient,
                              final ServerConnection server) {
        final SellItemCallback sellCallback = (SellItemCallback) callback;
        final SellItemResponse sellResponse = (SellItemResponse) response;

        final GameScreen gameScreen = mirageClient.getGameScreen();
        final SideBar sideBar = gameScreen.getTable(SideBar.class);
        final InventoryScreen itemActions = sideBar.getInventoryPanel();
        itemActions.setCooldown(sellResponse.getCurrency());
        // The sold item is wrapped in a one-element array because consumeItems takes an array, and
        // the server's new capacity is passed with it.
        sideBar.consumeItems(sellResponse.getCurrentCapacity(),
                new InventoryItem[]{sellResponse.getSoldItem()});

        final ComponentMappers componentMappers = mirageClient.getComponentMappers();
        // The carrying capacity comes from the side bar's inventory panel.
        final InventoryScreen item = itemActions;

        // The shop and sell screens get the same three values so that their weight and money
        // displays agree. For example, a capacity of 12, a maximum of 50 and 300 currency show the
        // same on both.
        final ShopScreen shopPanel = gameScreen.getTable(ShopScreen.class);
        shopPanel.setWeightAndMoney(sellResponse.getCurrentCapacity(),
                item.getMaxWeight(),
                sellResponse.getCurrency());

        final SellScreen controller =
                gameScreen.getTable(SellScreen.class);
        controller.updateValues(sellResponse.getCurrentCapacity(),
                item.getMaxWeight(),
                sellResponse.getCurrency());

        // The sell screen becomes the current page only after its values are updated, so it opens
        // already showing the new weight and money.
        gameScreen.showPage(controller);
    }
}

/*
 * Applies a purchase response to the client UI. It first passes the response's currency to the
 * side bar's inventory panel. Then it puts the purchased item into the side bar according to where
 * the item is stored. Last, it refreshes the shop's weight and money figures and shows the shop
 * page. The response's current capacity feeds both the side-bar weight and the shop.
 */
package uk.co.solrotix.mirage.client.actions2;

import java.util.ArrayList;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.ShopScreen;
import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchaseitem.PurchaseItemResponse;

public final class InventoryMoveHandler extends ResponseHandler
{
    @Override
    public final void process(final ResponseAction action, final Response response, final MirageClient client, final ServerConnection connection)
    {
        final PurchaseItemResponse purchaseResponse = (PurchaseItemResponse) response;

        final GameScreen screen = client.getGameScreen();

        final SideBar sidebar = screen.getTable(SideBar.class);
        final InventoryScreen itemActions = sidebar.getInventoryPanel();

        // setCooldown receives the currency value from the response. It runs before the location
        // check, so it happens for every purchase.
        itemActions.setCooldown(purchaseResponse.getCurrency());

        final InventoryItem item = purchaseResponse.getPurchasedItem();

        // An item stored anywhere other than INVENTORY or EQUIPPED skips the side-bar update but
        // still reaches the shop refresh below.
        if (item.getContainer() == StorageLocation.INVENTORY)
        {
            // updateItems takes a list, so the single purchased item is wrapped in a one-element
            // list. The trailing -1f is passed here and in the equipped branch alike.
            final ArrayList<InventoryItem> items = new ArrayList<>();
            items.add(item);

            sidebar.updateItems(items, purchaseResponse.getCurrentCapacity(), -1f);
        }
        else if (item.getContainer() == StorageLocation.EQUIPPED)
        {
            final ArrayList<InventoryItem> equippedItems = new ArrayList<>();
            // A new empty list is passed with the item on each call, so nothing carries over
            // between purchases.
            sidebar.addItem(item, equippedItems);

            itemActions.setWeight(purchaseResponse.getCurrentCapacity(), -1f);
        }

        // The carrying capacity comes from the side bar's inventory panel, not from the response.
        final ComponentMappers mappers = client.getComponentMappers();
        final InventoryScreen heroItem = itemActions;

        final ShopScreen shop = screen.getTable(ShopScreen.class);
        shop.setWeightAndMoney(purchaseResponse.getCurrentCapacity(), heroItem.getMaxWeight(), purchaseResponse.getCurrency());
        // The shop is shown only after its figures are set, so it opens with the values from this
        // response.
        screen.showPage(shop);
    }

    public InventoryMoveHandler(MirageClient client)
    {
        super(client);
    }
}

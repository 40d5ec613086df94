/*
 * Handles the server's reply to an equip request. On success, the requested item is marked as
 * equipped and each non-null item in the callback's equipped list is moved back to the inventory.
 * Both are then passed to the side bar. Whether or not the equip succeeded, the PairHolder screen
 * is configured with the item and the outcome, and free is called on it.
 */
package uk.co.solrotix.mirage.client.actions2;

import java.util.ArrayList;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.game.item.PairHolder;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem.EquipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem.EquipItemResponse;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class EquipItemAction extends ResponseHandler
{
    public EquipItemAction(MirageClient client)
    {
        super(client);
    }

    @Override
    public final void process(ResponseAction action, Response response, MirageClient client, ServerConnection connection)
    {
        EquipItemCallback callback = (EquipItemCallback) action;
        EquipItemResponse result = (EquipItemResponse) response;

        MirageClient client2 = client;

        InventoryItem item = callback.getItem();
        // This is a raw list whose elements are cast to InventoryItem one by one. It may be null,
        // in which case only the requested item changes container.
        ArrayList list = callback.getEquippedItemDTOs();
        if (result.isSuccessful())
        {
            item.setContainer(StorageLocation.EQUIPPED);
            if (list != null)
            {
                //  There can be multiple
                for (Object obj : list)
                {
                    InventoryItem invItem = (InventoryItem) obj;
                    // Null entries are skipped here, but the full list, nulls included, is still
                    // handed to addItem below.
                    if (invItem != null)
                    {
                        invItem.setContainer(StorageLocation.INVENTORY);
                    }
                }
            }
            SideBar sideBar = client2.getGameScreen().getTable(SideBar.class);
            sideBar.addItem(item, list);

        }
        // This runs on failure too, so the screen always receives the outcome along with the item.
        client2.getScreenManager().getScreen(PairHolder.class).configure(item, result.isSuccessful()).free();
    }
}

/*
 * Applies the server's answer to an unequip request for the item held in the callback. On success,
 * the item is moved back to the inventory container and handed to the inventory panel. In either
 * case, the FlagHolder is then configured with the item and the outcome.
 */
package uk.co.solrotix.mirage.client.actions2;

import java.util.Collections;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.events.game.item.FlagHolder;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem.UnequipItemCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem.UnequipItemResponse;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.game.StorageLocation;

public final class UnequipItemAction extends ResponseHandler {

    public UnequipItemAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(ResponseAction requestCallback, Response response, MirageClient client, ServerConnection connection) {
        UnequipItemCallback callback = (UnequipItemCallback) requestCallback;
        UnequipItemResponse res = (UnequipItemResponse) response;

        MirageClient mirageClient = client;
        InventoryItem item = callback.getItem();
        if (res.isSuccessful()) {
            // The container is updated before the panel receives the item, so the panel sees it
            // already in INVENTORY.
            item.setContainer(StorageLocation.INVENTORY);
            // Only this one item is passed, wrapped in an immutable single-element list.
            mirageClient.getGameScreen().getTable(SideBar.class).getInventoryPanel().setItems(Collections.singletonList(item), -1.0F, -1.0F);
        }
        // This runs on failure as well as success, so the outcome reaches the FlagHolder either
        // way. free() is called directly on the result of configure.
        mirageClient.getScreenManager().getScreen(FlagHolder.class).configure(item, res.isSuccessful()).free();
    }
}

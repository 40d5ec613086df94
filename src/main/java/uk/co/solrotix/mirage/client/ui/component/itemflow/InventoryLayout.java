/*
 * Shows one ItemStock as an inventory entry in an ItemSummaryTable. setItem keeps the stock and
 * hands the table an INVENTORY InventoryItem built from its blueprint and quantity, then sets
 * money and quantity; refresh replays the kept stock with a null second argument, and value comes
 * from the stock's last restock figure.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;

public final class InventoryLayout extends ItemSummaryTable {
    private ItemStock item;

    public InventoryLayout(final Skin skin, final String title, final MirageClient client, final boolean showBuyPrice, final boolean showSellPrice) {
        super(skin, title, client, false, showSellPrice);
    }

    public final void setItem(final ItemStock item, final InventoryItem unlocked) {
        this.item = item;

        this.setItem(new InventoryItem(item.getBlueprint(), item.getQuantity(), false, false, StorageLocation.INVENTORY), unlocked);
        this.updateMoney(1);
        this.setQuantity(this.item.getQuantity());
    }

    @Override
    public final void refresh() {
        this.setItem(this.item, null);
    }

    @Override
    public final long getTotalValue(final int quantity) {
        // Until setItem has run no stock is held, so any quantity is worth 0.
        if (this.item == null) {
            return 0;
        }

        // Multiplied as a long, e.g. a last restock of 25 and quantity 4 give 100.
        return this.item.getLastRestock() * quantity;
    }
}

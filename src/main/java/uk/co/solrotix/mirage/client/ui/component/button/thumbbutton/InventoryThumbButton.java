package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;

/**
 * Item button for a shop's stock: it shows the stocked item and its quantity, and its tooltip
 * describes the stock with its price.
 */
public final class InventoryThumbButton extends ItemThumbButton {

    private ItemStock stock;

    public InventoryThumbButton(final Skin skin, final MirageClient client) {
        super(skin, client, false);
    }

    public InventoryThumbButton(final ItemStock stock, final Skin skin, final MirageClient client) {
        this(skin, client);
        setItem(stock, skin);
    }

    /**
     * The button holds a new inventory item made from the stock, so changing its quantity leaves
     * the stock as it was.
     */
    public void setItem(final ItemStock stock, final Skin skin) {
        this.stock = stock;
        setItem(new InventoryItem(stock.getBlueprint(), stock.getQuantity(), false, false, StorageLocation.INVENTORY), skin);

        if (tooltip != null) {
            tooltip.setStock(stock);
        }
    }

    public ItemStock getStock() {
        return stock;
    }
}

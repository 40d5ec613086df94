/*
 * Reply to a purchase, carrying the current capacity as a float, the currency as a long, and then
 * the purchased InventoryItem's body. writeBody and readBody use that same fixed order.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.purchaseitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class PurchaseItemResponse extends Response {

    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    @Getter
    private InventoryItem purchasedItem;

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        os.writeFloat(currentCapacity);
        // Currency is a full eight-byte long, unlike the four-byte ints used for ids in the
        // request.
        os.writeLong(currency);
        purchasedItem.writeBody(os);
    }

    @Override
    public final void readBody(ActionInputStream is) throws IOException {
        currentCapacity = is.readFloat();
        currency = is.readLong();
        // Each read builds a new InventoryItem from the stream and replaces any earlier one
        // instead of updating it.
        purchasedItem = new InventoryItem(is);
    }

    // Restores the default state
    @Override
    public final void reset() {
        currentCapacity = 1;
        currency = 0;
        purchasedItem = null;
    }
}

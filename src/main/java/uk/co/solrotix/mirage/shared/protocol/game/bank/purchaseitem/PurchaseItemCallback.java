/*
 * Request to buy from a shop. setPurchase sets the shopkeeper entity id, offer id and amount
 * together, and writeBody sends them as three ints in that order. readResponse reads the same
 * three ints back in the same order, and perform sets all three to zero. The superclass is given
 * the action id and PurchaseItemResponse as the reply type.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.purchaseitem;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class PurchaseItemCallback extends ResponseAction<PurchaseItemResponse> {

    private int shopkeeperEntityId;
    private int shopOfferId;
    private int amountToPurchase;

    public PurchaseItemCallback() throws Exception {
        super(ActionId.CALLBACK_PURCHASE_ITEM, PurchaseItemResponse.class);
    }

    /**
     * Stores all three values at once and returns this for chaining. None of them is
     * range-checked, so a zero or negative amount passes through as given.
     */
    public final PurchaseItemCallback setPurchase(int shopkeeperEntityId, int shopOfferId, int amountToPurchase) {
        this.shopkeeperEntityId = shopkeeperEntityId;
        this.shopOfferId = shopOfferId;
        this.amountToPurchase = amountToPurchase;
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream is) throws IOException {
        this.shopkeeperEntityId = is.readInt();
        this.shopOfferId = is.readInt();
        this.amountToPurchase = is.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        os.writeInt(shopkeeperEntityId);
        os.writeInt(shopOfferId);
        os.writeInt(amountToPurchase);
    }

    // Restores the default state
    @Override
    public final void perform() {
        shopkeeperEntityId = 0;
        shopOfferId = 0;
        amountToPurchase = 0;
    }
}

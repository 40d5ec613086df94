/*
 * Asks for an inventory item to be unequipped, sent under CALLBACK_UNEQUIP_ITEM with
 * UnequipItemResponse as the reply. withItem keeps the InventoryItem object and copies its item
 * id, and only that int id crosses the stream. writeBody sends the id and readResponse restores
 * it, which leaves the item object unset on the reading side. perform clears the object to null
 * and the id to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class UnequipItemCallback extends ResponseAction<UnequipItemResponse> {

    /**
     * The transient modifier keeps this object out of Java serialization; both the generated
     * getter and getItem return it.
     */
    @Getter
    private transient InventoryItem itemDTOToUnequip;
    private int itemIdToUnequip;

    public UnequipItemCallback() throws Exception {
        super(ActionId.CALLBACK_UNEQUIP_ITEM, UnequipItemResponse.class);
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException {
        itemIdToUnequip = stream.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        stream.writeInt(itemIdToUnequip);
    }

    @Override
    public final void perform() {
        itemDTOToUnequip = null;
        itemIdToUnequip = -1;
    }

    public final UnequipItemCallback withItem(InventoryItem itemDTOToUnequip) {
        this.itemDTOToUnequip = itemDTOToUnequip;
        // Passing a null item throws NullPointerException here, after the object field has already
        // been assigned.
        itemIdToUnequip = itemDTOToUnequip.getItemId();
        return this;
    }

    public final InventoryItem getItem() {
        return itemDTOToUnequip;
    }
}

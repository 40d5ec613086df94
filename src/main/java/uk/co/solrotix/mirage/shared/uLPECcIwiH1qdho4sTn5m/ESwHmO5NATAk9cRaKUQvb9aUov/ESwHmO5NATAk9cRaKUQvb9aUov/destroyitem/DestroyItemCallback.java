/*
 * Carries a request to destroy some stacks of an inventory item and names DestroyItemResponse as
 * the class for its reply. populate fills the fields from an InventoryItem, writeBody sends the
 * item id and then the stack count as two ints, and readResponse reads them back in that same
 * order. Only the id is sent, so readResponse leaves the item object as it was.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class DestroyItemCallback extends ResponseAction<DestroyItemResponse> {
    /**
     * Marked transient and never written by writeBody, so it exists only on the side that called
     * populate.
     */
    @Getter private transient InventoryItem itemDtoToDestroy;
    private int itemToDestroyId;
    @Getter private int stacksToDestroy;

    public DestroyItemCallback() throws Exception {
        super(ActionId.CALLBACK_DESTROY_ITEM, DestroyItemResponse.class);
    }

    /**
     * Calls getId on the item, so the item must be non-null; returns this so that it can be
     * chained, as in new DestroyItemCallback().populate(item, 3).
     */
    public final DestroyItemCallback populate(InventoryItem itemDtoToDestroy, int stacksToDestroy) {
        this.itemDtoToDestroy = itemDtoToDestroy;
        this.stacksToDestroy = stacksToDestroy;
        itemToDestroyId = itemDtoToDestroy.getId();
        return this;
    }

    @Override
    public final void readResponse(ActionInputStream ais) throws IOException {
        // Must read in the order writeBody writes: the id first, then the stack count.
        itemToDestroyId = ais.readInt();
        stacksToDestroy = ais.readInt();
    }

    @Override
    public final void writeBody(ActionOutputStream aos) throws IOException {
        aos.writeInt(itemToDestroyId);
        aos.writeInt(stacksToDestroy);
    }

    // resets the fields to their defaults
    @Override
    public final void perform() {
        itemDtoToDestroy = null;
        itemToDestroyId = -1;
        stacksToDestroy = 0;
    }
}

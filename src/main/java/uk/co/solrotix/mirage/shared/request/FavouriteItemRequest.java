/*
 * Carries a request to mark or unmark an inventory item as a favourite, tagged with
 * ActionId.REQUEST_FAVOURITE_ITEM. The sender fills it with setItem and writeBody encodes it. The
 * receiver decodes it with readBody in the same field order: an int id, then a boolean. perform
 * only resets the fields, to id -1 and favourite true.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class FavouriteItemRequest extends Action {
    private int itemId;
    private boolean favourite;

    /**
     * Declares throws Exception, so every caller must catch or rethrow it even though the body
     * only calls the superclass constructor.
     */
    public FavouriteItemRequest() throws Exception {
        super(ActionId.REQUEST_FAVOURITE_ITEM);
    }

    /**
     * Keeps only the item's id, not the item itself; a null item throws NullPointerException.
     */
    public final FavouriteItemRequest setItem(final InventoryItem item,
                                              final boolean favourite) {
        this.itemId = item.getItemId();
        this.favourite = favourite;
        return this;
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.itemId = stream.readInt();
        this.favourite = stream.readBoolean();
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.itemId);
        stream.writeBoolean(favourite);
    }

    @Override
    public final void perform() {
        this.itemId = -1;
        this.favourite = true;
    }
}

/*
 * Sends a list of offered items for a REQUEST_PLAYER_TRADE_OFFER action. setItemIdsAndStacks turns
 * each InventoryItem into an id and quantity pair. The body writes a count followed by that many
 * pairs, and readBody rebuilds the same list from the stream.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class PlayerTradeOfferRequest extends Action {

    /**
     * Each entry is a two-element array: index 0 is the item id and index 1 is the quantity.
     */
    private final ArrayList<Integer[]> itemIdsAndStacks = new ArrayList<>();

    public PlayerTradeOfferRequest() {
        super(ActionId.REQUEST_PLAYER_TRADE_OFFER);
    }

    /**
     * Appends to the existing list rather than replacing it, so a second call adds to the pairs
     * from the first call.
     */
    public final PlayerTradeOfferRequest setItemIdsAndStacks(List<InventoryItem> items) {
        for (int i = 0; i < items.size(); i++) {
            InventoryItem item = items.get(i);
            itemIdsAndStacks.add(new Integer[] {item.getItemId(), item.getQuantity()});
        }
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Writes the count first so the reader knows how many pairs follow. For example, items (5,
        // qty 3) and (9, qty 1) go out as 2, 5, 3, 9, 1.
        out.writeInt(itemIdsAndStacks.size());
        for (int i = 0; i < itemIdsAndStacks.size(); i++) {
            Integer[] arr = itemIdsAndStacks.get(i);
            out.writeInt(arr[0]);
            out.writeInt(arr[1]);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Adds the decoded pairs onto whatever the list already holds. With a count of zero it
        // reads nothing more.
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            itemIdsAndStacks.add(new Integer[] {in.readInt(), in.readInt()});
        }
    }

    @Override
    public final void perform() {
        itemIdsAndStacks.clear();
    }
}

/*
 * Loot details sent in reply to a loot-info request. The layout is two floats, carried weight then
 * capacity, followed by a one-byte item count and then each InventoryItem's body. readBody
 * consumes exactly the order writeBody produces, so a change to one side needs the matching change
 * on the other.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.lootinfo;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class LootInfoResponse extends Response {

    @Getter
    private float carriedWeight;

    @Getter
    private float capacity;

    @Getter
    private final ArrayList<InventoryItem> loot = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream os) throws IOException {
        os.writeFloat(carriedWeight);
        os.writeFloat(capacity);

        // The count is written as a single byte, so the reader must read a byte, not an int,
        // before the items.
        os.writeByte(loot.size());
        for (int i = 0; i < loot.size(); i++) {
            loot.get(i).writeBody(os);
        }
    }

    @Override
    public final void readBody(ActionInputStream is) throws IOException {
        carriedWeight = is.readFloat();
        capacity = is.readFloat();

        final int lootSize = is.readByte();
        // Items are appended to the existing list, so reset has to run before a reused instance
        // reads again.
        for (int i = 0; i < lootSize; i++) {
            loot.add(new InventoryItem(is));
        }
    }

    // Restores the default state
    @Override
    public final void reset() {
        carriedWeight = 0;
        capacity = 1;
        loot.clear();
    }
}

/*
 * Holds the outcome of a loot pickup and moves it over the stream. The first byte is the result
 * code's ordinal, and for FAILED nothing else follows. Otherwise the body goes on with combined
 * weight and capacity as floats, currency as a long, a one-byte item count and each
 * InventoryItem's own body. readBody follows the same order. reset restores the defaults that a
 * FAILED read leaves in place.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class PickupLootResponse extends Response {

    @Getter
    private ResultCode pickupLootResponseCode;
    @Getter
    private float combinedWeight;
    @Getter
    private float capacity;
    @Getter
    private long currency;
    @Getter
    private final ArrayList<InventoryItem> itemsLooted = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {
        output.writeByte(pickupLootResponseCode.ordinal());

        if (pickupLootResponseCode == ResultCode.FAILED) {
            return;
        }

        output.writeFloat(combinedWeight);
        output.writeFloat(capacity);
        output.writeLong(currency);

        output.writeByte(itemsLooted.size());
        for (int i=0;i<itemsLooted.size();i++) {
            itemsLooted.get(i).writeBody(output);
        }
    }

    @Override
    public final void readBody(ActionInputStream input) throws IOException {
        // The byte is used as an index into VALUES, so reordering the enum constants changes what
        // each wire value means; for example, 3 reads as PARTIALLY_LOOTED.
        pickupLootResponseCode = ResultCode.VALUES[input.readByte()];

        if (pickupLootResponseCode == ResultCode.FAILED) {
            return;
        }

        combinedWeight = input.readFloat();
        capacity = input.readFloat();
        currency = input.readLong();

        int numberOfItemsLooted = input.readByte();
        for (int i = 0;i<numberOfItemsLooted;i++) {
            // Items are appended, so the list must have been emptied by reset before a second
            // read.
            itemsLooted.add(new InventoryItem(input));
        }
    }

    // Puts the fields back to their default values.
    @Override
    public final void reset() {
        pickupLootResponseCode = ResultCode.FAILED;
        combinedWeight = 0;
        capacity = 1;
        currency = 0;
        itemsLooted.clear();
    }

    public enum ResultCode {
        FAILED,
        TOO_HEAVY,
        CARRYING_TOO_MANY_ITEMS,
        PARTIALLY_LOOTED,
        FULLY_LOOTED;

        public static final ResultCode[] VALUES = values();
    }
}

/*
 * Describes a finished player trade: the resulting capacity, the currency, and the items taken and
 * given. Each item list is written as an int count followed by each item's own body, and readBody
 * rebuilds the lists in that same order. perform empties both lists and zeroes the numbers.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@Getter
@ToString
public final class PlayerTradeCompletedCommand extends Action {
    private float currentCapacity;
    private long currency;
    private final ArrayList<InventoryItem> itemsTaken;
    private final ArrayList<InventoryItem> itemsGiven;

    public PlayerTradeCompletedCommand() {
        super(ActionId.COMMAND_PLAYER_TRADE_COMPLETED);

        itemsTaken = new ArrayList<>();
        itemsGiven = new ArrayList<>();
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeFloat(currentCapacity);
        stream.writeLong(currency);

        // For example, two items taken and none given writes the count 2, then two item bodies,
        // then the count 0.
        stream.writeInt(itemsTaken.size());
        for (int i = 0; i < itemsTaken.size(); i++) {
            itemsTaken.get(i).writeBody(stream);
        }

        stream.writeInt(itemsGiven.size());
        for (int i = 0; i < itemsGiven.size(); i++) {
            itemsGiven.get(i).writeBody(stream);
        }
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        currentCapacity = stream.readFloat();
        currency = stream.readLong();

        // Items are appended, not replaced, so a reused instance must first be cleared by perform
        // or its earlier items stay; a count of zero or less adds nothing.
        int size = stream.readInt();
        for (int i = 0; i < size; i++) {
            itemsTaken.add(new InventoryItem(stream));
        }

        size = stream.readInt();
        for (int i = 0; i < size; i++) {
            itemsGiven.add(new InventoryItem(stream));
        }
    }

    @Override
    public final void perform() {
        currentCapacity = 0;
        currency = 0;
        itemsTaken.clear();
        itemsGiven.clear();
    }
}

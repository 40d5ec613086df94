/*
 * Carries an item given to a player, together with current and maximum capacity floats and a flag
 * for a chat notice. The two capacities go first, then the item's own body, then the flag, and
 * readBody reads them in that same order.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public final class PlayerGivenItemCommand extends Action {
    // fields
    @Getter private float currentCapacity;
    @Getter private float maxCapacity;
    @Getter private InventoryItem itemDTO;
    @Getter private boolean notifyChat;

    public PlayerGivenItemCommand() {
        super(ActionId.COMMAND_PLAYER_GIVEN_ITEM);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeFloat(currentCapacity);
        out.writeFloat(maxCapacity);
        // The item writes its own fields, and readBody builds a new InventoryItem straight from
        // the stream, so the item's layout sits between the two floats and the flag on both sides.
        itemDTO.writeBody(out);
        out.writeBoolean(notifyChat);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        currentCapacity = in.readFloat();
        maxCapacity = in.readFloat();
        itemDTO = new InventoryItem(in);
        notifyChat = in.readBoolean();
    }

    @Override
    public final void perform() {
        // default values
        currentCapacity = 1;
        maxCapacity = 1;
        itemDTO = null;
        notifyChat = false;
    }

    /**
     * Returns the same field as the generated getItemDTO getter.
     */
    public final InventoryItem getItem() {
        return itemDTO;
    }
}

/*
 * Tells a player how many stacks of an item to remove and carries a capacity value, streamed as a
 * float followed by two ints. readBody mirrors writeBody's order, and perform puts the fields back
 * to their reset values.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

// Indicates to a player that a certain number of an item should be removed from their inventory
@ToString
public final class PlayerItemRemovedCommand extends Action {
    @Getter private float currentCapacity;
    @Getter private int itemId;
    @Getter private int stacksToRemove;

    public PlayerItemRemovedCommand() {
        super(ActionId.COMMAND_REMOVE_ITEM);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        // The order float, int, int is the layout that readBody expects.
        output.writeFloat(currentCapacity);
        output.writeInt(itemId);
        output.writeInt(stacksToRemove);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        currentCapacity = input.readFloat();
        itemId = input.readInt();
        stacksToRemove = input.readInt();
    }

    // Restores the default field values
    @Override
    public final void perform() {
        // The reset values differ: capacity returns to 1f rather than 0, while itemId and
        // stacksToRemove both return to -1.
        currentCapacity = 1f;
        itemId = -1;
        stacksToRemove = -1;
    }
}

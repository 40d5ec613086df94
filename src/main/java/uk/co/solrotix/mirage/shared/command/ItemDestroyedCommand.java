/*
 * Carries an item id and a float capacity for a COMMAND_ITEM_DESTROYED action. writeBody sends the
 * int before the float and readBody reads them in that order, so reordering just one side would
 * make the reader take the float's bytes as the id. The fields have getters only and are set by
 * readBody or perform.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@Getter
public final class ItemDestroyedCommand extends Action {
    private int itemId;
    private float currentCapacity;

    public ItemDestroyedCommand() {
        super(ActionId.COMMAND_ITEM_DESTROYED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.itemId);
        stream.writeFloat(this.currentCapacity);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.itemId = stream.readInt();
        this.currentCapacity = stream.readFloat();
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.itemId = 0;
        this.currentCapacity = 0;
    }
}

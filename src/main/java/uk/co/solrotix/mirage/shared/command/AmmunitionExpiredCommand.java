/*
 * Serializes the expiry of ammunition in one inventory slot as an int slot index followed by a
 * float remaining time, and reads them back in the same order; perform overwrites the slot index
 * with -1 and leaves the remaining time as it was read.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

/**
 * Signals that the ammunition in a particular inventory slot has expired.
 *
 */
@Getter
public final class AmmunitionExpiredCommand extends Action {

    private int slotIndex;
    private float remainingTime;

    public AmmunitionExpiredCommand() {
        super(ActionId.COMMAND_AMMUNITION_EXPIRED);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        // The write order here must match readBody exactly, because the body carries no field tags
        // and the reader relies on position alone.
        output.writeInt(this.slotIndex);
        output.writeFloat(this.remainingTime);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        this.slotIndex = input.readInt();
        this.remainingTime = input.readFloat();
    }

    @Override
    public final void perform()
    {
        this.slotIndex = -1;
    }

}

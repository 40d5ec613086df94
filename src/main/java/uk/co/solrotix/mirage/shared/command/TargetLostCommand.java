/*
 * Names the creature whose targeting ended by encoding its id as a single int, which readBody
 * decodes the same way; perform replaces the id with -1.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

/**
 * Signals that a creature or player is no longer targeted.
 *
 */
@Getter
@ToString
public final class TargetLostCommand extends Action {

    private int creatureId;

    public TargetLostCommand() {
        super(ActionId.COMMAND_TARGET_LOST);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(this.creatureId);
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        // readBody is the only place the id is taken from the stream; a later perform call
        // discards it.
        this.creatureId = input.readInt();
    }

    @Override
    public final void perform()
    {
        // This -1 is the same marker that AmmunitionExpiredCommand's perform writes into its slot
        // index.
        this.creatureId = -1;
    }
}

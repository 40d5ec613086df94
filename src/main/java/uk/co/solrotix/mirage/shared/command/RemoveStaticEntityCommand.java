/*
 * Identifies a static entity to remove by a single int id, written and read as one int. The field
 * starts at -1 and perform returns it there, so a constructed instance and a reset instance hold
 * the same value.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

public final class RemoveStaticEntityCommand extends Action {
    @Getter
    private int entityId = -1;

    public RemoveStaticEntityCommand() {
        super(ActionId.COMMAND_REMOVE_STATIC_ENTITY);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.entityId);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.entityId = in.readInt();
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.entityId = -1;
    }
}

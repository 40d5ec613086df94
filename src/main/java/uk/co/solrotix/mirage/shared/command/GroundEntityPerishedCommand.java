/*
 * Announces that one ground entity is gone by sending only its int id; readBody reads that single
 * int back, and perform sets the id to -1.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class GroundEntityPerishedCommand extends Action {

    @Getter
    private int uniqueId;

    public GroundEntityPerishedCommand() {
        super(ActionId.COMMAND_GROUND_ENTITY_PERISHED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.uniqueId);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.uniqueId = in.readInt();
    }

    @Override
    public final void perform() {
        this.uniqueId = -1;
    }

    /**
     * Returns the same uniqueId as the Lombok getter getUniqueId, under a second name.
     */
    public final int getEntityId() {
        return uniqueId;
    }
}

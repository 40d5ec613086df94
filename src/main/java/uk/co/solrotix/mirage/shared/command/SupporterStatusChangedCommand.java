/*
 * Reports a change to a creature's supporter status: the creature id, the supporterUntil value and
 * the supporter flag, written and read in that order. perform sets the id to -1, supporterUntil to
 * zero and the flag to false.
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
public final class SupporterStatusChangedCommand extends Action {

    private int creatureId;
    @Getter
    private long supporterUntil;
    @Getter
    private boolean supporter;

    public SupporterStatusChangedCommand() {
        super(ActionId.COMMAND_SUPPORTER_STATUS_CHANGED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.creatureId);
        out.writeLong(this.supporterUntil);
        out.writeBoolean(this.supporter);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.creatureId = in.readInt();
        this.supporterUntil = in.readLong();
        this.supporter = in.readBoolean();
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.creatureId = -1;
        this.supporterUntil = 0;
        this.supporter = false;
    }
}

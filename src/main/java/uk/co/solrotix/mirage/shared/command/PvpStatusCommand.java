/*
 * Announces a creature's PvP status as its id plus one status code byte, decoded in the same order
 * by readBody; perform resets to id -1 and PvpStatus.NONE.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.game.PvpStatus;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public final class PvpStatusCommand extends Action {

    @Getter int creatureId;
    @Getter PvpStatus pvpStatus;
    /**
     * writeBody, readBody and perform never touch this field and it has no getter, so a decoded
     * command always holds false here.
     */
    transient boolean inPvpCombat;

    public PvpStatusCommand() {
        super(ActionId.COMMAND_PVP_STATUS);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(creatureId);
        jfp.writeByte(pvpStatus.code);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        creatureId = l.readInt();
        pvpStatus = PvpStatus.fromCode(l.readByte());
    }

    @Override
    public final void perform() {
        creatureId = -1;
        pvpStatus = PvpStatus.NONE;
    }
}

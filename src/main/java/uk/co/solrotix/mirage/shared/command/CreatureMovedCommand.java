/*
 * Encodes one creature step as its id, starting tile and a direction code; readBody must decode
 * the fields in exactly the order writeBody emits them, and perform resets them to id -1, tile 0,0
 * and Direction.NONE.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public final class CreatureMovedCommand extends Action {

    @Getter int creatureId;
    @Getter int fromX;
    @Getter int fromY;
    @Getter Direction direction;

    public CreatureMovedCommand() {
        super(ActionId.COMMAND_CREATURE_MOVED);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(creatureId);
        // Coordinates go out as shorts, not ints, so readBody reads them back with readShort to
        // keep the byte layout aligned.
        jfp.writeShort(fromX);
        jfp.writeShort(fromY);
        jfp.writeByte(direction.code);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        creatureId = l.readInt();
        fromX = l.readShort();
        fromY = l.readShort();
        direction = Direction.fromCode(l.readByte());
    }

    @Override
    public final void perform() {
        creatureId = -1;
        fromX = 0;
        fromY = 0;
        direction = Direction.NONE;
    }
}

/*
 * Tells the other side that a creature faces a new direction, sent as an int creature id then the
 * direction's code, which readBody turns back into a Direction through fromCode; perform resets
 * the id to -1 and the direction to NONE.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class CreatureDirectionChangedCommand extends Action {

    @Getter
    private int creatureId;

    @Getter
    private Direction direction;

    public CreatureDirectionChangedCommand() {
        super(ActionId.COMMAND_CREATURE_DIRECTION_CHANGED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.creatureId);
        // direction must be set before writing, since a null direction throws NullPointerException
        // here.
        out.writeByte(this.direction.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.creatureId = in.readInt();
        this.direction = Direction.fromCode(in.readByte());
    }

    @Override
    public final void perform() {
        this.creatureId = -1;
        this.direction = Direction.NONE;
    }

}

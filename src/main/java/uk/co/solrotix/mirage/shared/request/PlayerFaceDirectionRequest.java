/*
 * Carries one Direction for a REQUEST_PLAYER_FACE_DIRECTION action. The setter stores it, and the
 * body encodes it as a single byte taken from the direction's code. Direction.fromCode turns that
 * byte back into the constant on read.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PlayerFaceDirectionRequest extends Action {

    private Direction direction;

    public PlayerFaceDirectionRequest() {
        super(ActionId.REQUEST_PLAYER_FACE_DIRECTION);
    }

    /**
     * Has to be called before writeBody, since the field starts null and writeBody reads
     * direction.code from it.
     */
    public final PlayerFaceDirectionRequest setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Uses the code field rather than the ordinal, so the wire value stays the same if
        // Direction is reordered, as long as fromCode stays its inverse.
        out.writeByte(direction.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        direction = Direction.fromCode(in.readByte());
    }

    @Override
    public final void perform() {
        direction = Direction.NONE;
    }
}

/*
 * Carries a push from position (fromX, fromY) in a given Direction, tagged with
 * REQUEST_PLAYER_PUSH. writeBody sends two shorts and then a byte, and readBody reads them back in
 * the same order. perform resets the push to (0, 0) with Direction.NONE.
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
public class PlayerPushRequest extends Action {
    private int fromX;
    private int fromY;
    private Direction direction;

    public PlayerPushRequest() {
        super(ActionId.REQUEST_PLAYER_PUSH);
    }

    public final PlayerPushRequest setPush(final int fromX,
                                           final int fromY,
                                           final Direction direction) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.direction = direction;
        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeShort(fromX);
        stream.writeShort(fromY);
        // Sends the direction's own value field rather than its ordinal, and Direction.fromValue
        // maps it back, so reordering the Direction constants leaves the encoding unchanged; a
        // null direction throws NullPointerException here.
        stream.writeByte(direction.value);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.fromX = stream.readShort();
        this.fromY = stream.readShort();
        this.direction = Direction.fromValue(stream.readByte());
    }

    @Override
    public final void perform() {
        this.fromX = 0;
        this.fromY = 0;
        this.direction = Direction.NONE;
    }
}

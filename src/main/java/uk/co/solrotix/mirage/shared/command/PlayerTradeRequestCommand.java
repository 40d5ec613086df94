/*
 * Sends a trade request state for a creature, encoding the enum by its ordinal in one byte;
 * readBody turns any byte outside the ordinal range into an IOException, and perform resets to id
 * -1 and CANCELLED.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public final class PlayerTradeRequestCommand extends Action {

    @Getter int creatureId;
    @Getter TradeRequestState tradeRequestValue;

    public PlayerTradeRequestCommand() {
        super(ActionId.COMMAND_PLAYER_TRADE_REQUEST);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(creatureId);
        // The ordinal is the wire value, so reordering or inserting TradeRequestState constants
        // changes what peers decode.
        jfp.writeByte(tradeRequestValue.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        creatureId = l.readInt();
        int ordinal = l.readByte();
        // With two constants, a received 2 or any negative byte fails here instead of raising
        // ArrayIndexOutOfBoundsException at the lookup below.
        if (ordinal < 0 || ordinal >= TradeRequestState.VALUES.length) {
            throw new IOException("Invalid trade request state: " + ordinal);
        }
        tradeRequestValue = TradeRequestState.VALUES[ordinal];
    }

    @Override
    public final void perform() {
        creatureId = -1;
        tradeRequestValue = TradeRequestState.CANCELLED;
    }

    public enum TradeRequestState {
        REQUESTED, //0
        CANCELLED; //1

        // cached copy of values(), indexed by the ordinal sent over the wire
        public static final TradeRequestState[] VALUES;

        static {
            // values() returns a new array on each call, so the cache avoids one allocation per
            // decoded message.
            VALUES = values();
        }
    }
}

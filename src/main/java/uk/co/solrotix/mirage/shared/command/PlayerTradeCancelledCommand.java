/*
 * Reports how a player trade ended as one byte holding a TradeStatus ordinal. writeBody writes the
 * ordinal, readBody checks that it lies within allValues before mapping it back, and perform()
 * sets the status back to CANCELLED. The status set includes success as well as refusal, distance,
 * weight and item-count outcomes, so any of these may arrive under this action id.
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
@SuppressWarnings("unused")
public final class PlayerTradeCancelledCommand extends Action {
    @Getter private TradeStatus tradeStatus;

    public PlayerTradeCancelledCommand() {
        super(ActionId.COMMAND_PLAYER_TRADE_CANCELLED);
    }

    @Override
    public void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeByte(tradeStatus.ordinal());
    }

    @Override
    public void readBody(ActionInputStream actionInputStream) throws IOException {
        // A negative index or one at or beyond allValues.length throws IOException rather than
        // producing a status.
        int tradeStatusIndex = actionInputStream.readByte();
        if(tradeStatusIndex < 0 || tradeStatusIndex >= TradeStatus.allValues.length) {
            throw new IOException("Invalid trade status: " + tradeStatusIndex);
        }
        tradeStatus = TradeStatus.allValues[tradeStatusIndex];
    }

    @Override
    public void perform() {
        tradeStatus = TradeStatus.CANCELLED;
    }

    public enum TradeStatus {
        CANCELLED,
        REFUSED,
        PLAYER_BUSY,
        TOO_HEAVY,
        OTHER_PLAYER_TOO_HEAVY,
        SUCCESSFUL,
        NOT_CLOSE_ENOUGH,
        TRADING_WITH_SOMEONE_ELSE,
        CARRYING_TOO_MANY_ITEMS,
        OTHER_PLAYER_CARRYING_TOO_MANY_ITEMS;

        /**
         * values() builds a new array on every call, so it is cached once; readBody indexes this
         * cache by the received ordinal, which makes the constant order the wire format.
         */
        public static final TradeStatus[] allValues = values();
    }
}

/*
 * Carries one trade status for a REQUEST_PLAYER_CANCEL_TRADE action. A sender fills the status
 * through the chaining setter, and then writeBody packs it into one byte. The reading side
 * restores the same enum constant from that byte.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand;

@ToString
public class PlayerCancelTradeRequest extends Action {

    private PlayerTradeCancelledCommand.TradeStatus tradeStatus;

    public PlayerCancelTradeRequest() {
        super(ActionId.REQUEST_PLAYER_CANCEL_TRADE);
    }

    /**
     * Returns this so the setter can be chained onto the constructor. It must run before
     * writeBody, because a null status makes the ordinal call throw.
     */
    public final PlayerCancelTradeRequest setTradeStatus(PlayerTradeCancelledCommand.TradeStatus tradeStatus) {
        this.tradeStatus = tradeStatus;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Sends the enum ordinal rather than a name, so the byte keeps its meaning only while
        // TradeStatus keeps its declaration order. For example, the third constant goes out as 2.
        out.writeByte(tradeStatus.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Indexes allValues directly with the received byte, so a value outside its bounds throws
        // ArrayIndexOutOfBoundsException instead of falling back to a default.
        tradeStatus = PlayerTradeCancelledCommand.TradeStatus.allValues[in.readByte()];
    }

    @Override
    public final void perform() {
        tradeStatus = PlayerTradeCancelledCommand.TradeStatus.CANCELLED;
    }
}

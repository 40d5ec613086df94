/*
 * Reply to a trade request carrying one TradeStatus, the status type shared with the trade-cancel
 * command, encoded as a single byte.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.command.PlayerTradeCancelledCommand.TradeStatus;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class InitiateTradeResponse extends Response
{
    @Getter private TradeStatus tradeStatus;

    public InitiateTradeResponse()
    {
        super();
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeByte(tradeStatus.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException
    {
        // The byte indexes TradeStatus.allValues, so that array's order must match the ordinals
        // writeBody sends, and a negative or out-of-range byte throws
        // ArrayIndexOutOfBoundsException.
        tradeStatus = TradeStatus.allValues[stream.readByte()];
    }

    @Override
    public final void reset()
    {
        tradeStatus = TradeStatus.CANCELLED;
    }
}

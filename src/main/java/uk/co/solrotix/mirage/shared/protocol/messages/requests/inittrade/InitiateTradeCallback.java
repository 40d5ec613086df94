/*
 * Request to open a trade with another entity, identified by an int id that forms the whole
 * message body. The id is set through the chained setter before writing, read back by
 * readResponse, and set to -1 by perform.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.inittrade;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class InitiateTradeCallback extends ResponseAction<InitiateTradeResponse>
{
    private int targetEntityId;

    public InitiateTradeCallback() throws Exception
    {
        super(ActionId.CALLBACK_INITIATE_TRADE,
                InitiateTradeResponse.class);
    }

    public final InitiateTradeCallback setTargetEntityId(int targetId)
    {
        this.targetEntityId = targetId;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeInt(targetEntityId);
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException
    {
        targetEntityId = stream.readInt();
    }

    @Override
    public final void perform()
    {
        // Clearing the target to -1 after performing stops a leftover id from being sent again.
        targetEntityId = -1;
    }
}

/*
 * Reply to a spell activation: a success flag, followed by the current mana only when the flag is
 * true, so a failure puts a single boolean on the wire.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.activatespell;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class ActivateSpellResponse extends Response
{
    @Getter private boolean successful;
    @Getter private int currentMana;

    public ActivateSpellResponse()
    {
        super();
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeBoolean(successful);

        // readBody makes the same check, so both ends must agree on the flag or the next read
        // falls out of step with the stream.
        if (successful)
        {
            stream.writeInt(currentMana);
        }
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException
    {
        successful = stream.readBoolean();

        if (successful)
        {
            currentMana = stream.readInt();
        }
    }

    /**
     * Zeroing currentMana matters because readBody does not assign it when successful is false.
     */
    @Override
    public final void reset()
    {
        successful = false;
        currentMana = 0;
    }
}

/*
 * Reply to a hero deletion, sent as a single byte holding the ordinal of the outcome enum.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.requests.deletehero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class DeleteHeroResponse extends Response
{
    /**
     * The wire value is each constant's position in the declaration, so reordering or inserting
     * constants changes what every byte means on both ends.
     */
    public static enum DeleteHeroResponseType
    {
        SUCCESS,
        FAILURE,
        INCORRECT_PASSWORD
    };

    @Getter private DeleteHeroResponseType deleteHeroResponseType;
    
    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException
    {
        stream.writeByte(deleteHeroResponseType.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException
    {
        deleteHeroResponseType = DeleteHeroResponseType.values()[stream.readByte()];
    }

    @Override
    public final void reset()
    {
        // Falling back to FAILURE rather than null means a reset response still writes a valid
        // byte.
        deleteHeroResponseType = DeleteHeroResponseType.FAILURE;
    }
}

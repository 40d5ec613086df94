/*
 * Reports the result of a hero rename as one of five codes, sent as the code's ordinal in a short.
 * readBody turns the short back into a constant through the cached VALUES array, and reset clears
 * the code to null.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class RenameHeroResponse extends Response {
    public enum ResponseCode {
        SUCCESSFUL,
        NAME_ALREADY_IN_USE,
        ILLEGAL_PHRASE_IN_NAME,
        TOO_SHORT,
        TOO_LONG;

        public static final ResponseCode[] VALUES = ResponseCode.values();
    }

    /**
     * Null before readBody runs and after reset.
     */
    @Getter private ResponseCode renameHeroResponseCode;


    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        // The ordinal is the wire value: for example, TOO_SHORT is sent as 3, so the constant
        // order must match on both sides.
        action_output_stream.writeShort(renameHeroResponseCode.ordinal());
    }

    @Override
    public final void readBody(final ActionInputStream action_input_stream) throws IOException {
        renameHeroResponseCode = ResponseCode.VALUES[action_input_stream.readShort()];
    }

    // Restores the default state.
    @Override
    public final void reset() {
        renameHeroResponseCode = null;
    }
}

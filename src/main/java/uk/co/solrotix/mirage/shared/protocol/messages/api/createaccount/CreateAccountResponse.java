/*
 * Holds the outcome of an account-creation request as one of four codes, sent on the wire as the
 * code's ordinal in one byte. writeBody and readBody map between the enum and that byte, using the
 * cached VALUES array, and reset sets the code to UNKNOWN_ERROR.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.api.createaccount;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class CreateAccountResponse extends Response {
    public enum ResponseCode {
        SUCCESSFUL,
        EMAIL_ADDRESS_TAKEN,
        TOO_MANY_ACCOUNTS_CREATED_RECENTLY,
        UNKNOWN_ERROR;

        /**
         * Cached once so that readBody can index it for each message, rather than calling
         * values(), which returns a new array on every call.
         */
        public static final ResponseCode[] VALUES = ResponseCode.values();
    };
    @Getter private ResponseCode createAccountResponseCode;

    @Override
    public final void writeBody(final ActionOutputStream action_output_stream) throws IOException {
        // The ordinal position is the wire value: for example, EMAIL_ADDRESS_TAKEN is sent as 1.
        // Reordering or inserting constants therefore changes the meaning of the bytes exchanged
        // with the other side.
        action_output_stream.writeByte(createAccountResponseCode.ordinal());
    }

    @Override
    public final void readBody(final ActionInputStream action_input_stream) throws IOException {
        createAccountResponseCode = ResponseCode.VALUES[action_input_stream.readByte()];
    }

    // Restores the default state.
    @Override
    public final void reset() {
        createAccountResponseCode = ResponseCode.UNKNOWN_ERROR;
    }
}

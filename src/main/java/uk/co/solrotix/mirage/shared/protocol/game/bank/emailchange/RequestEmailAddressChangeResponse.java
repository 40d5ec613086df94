/*
 * Holds the reply to an email change request: a result code and, for SUCCESS only, the address the
 * message was sent to. The code travels as one byte holding its enum ordinal, and readBody maps
 * that byte back through the cached VALUES array. Write and read must follow the same conditional
 * layout, or every field after the code is misread. reset sets the address to null and the code to
 * the generic failure value, so the code is never null when writeBody calls ordinal().
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class RequestEmailAddressChangeResponse extends Response {

    @Getter private String emailSentTo;
    @Getter private RequestEmailAddressChangeResponseCode requestEmailAddressChangeResponseCode;

    // the address is only on the wire when the change succeeded
    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeByte(requestEmailAddressChangeResponseCode.ordinal());
        if (requestEmailAddressChangeResponseCode == RequestEmailAddressChangeResponseCode.SUCCESS)
            jfp.writeUTF(emailSentTo);
    }

    @Override public final void readBody(ActionInputStream l) throws IOException {
        // For example, byte 4 maps to THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT; a byte outside
        // 0 to 5 throws ArrayIndexOutOfBoundsException.
        requestEmailAddressChangeResponseCode = RequestEmailAddressChangeResponseCode.VALUES[l.readByte()];
        if (requestEmailAddressChangeResponseCode == RequestEmailAddressChangeResponseCode.SUCCESS)
            emailSentTo = l.readUTF();
    }

    @Override public final void reset() {
        emailSentTo = null;
        requestEmailAddressChangeResponseCode = RequestEmailAddressChangeResponseCode.SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;
    }

    /**
     * The order of the constants is the wire encoding, so inserting or reordering them changes
     * what the reading side decodes.
     */
    public enum RequestEmailAddressChangeResponseCode {
        SUCCESS,
        INVALID_EMAIL_ADDRESS,
        EMAIL_CHANGE_ALREADY_IN_PROGRESS_FOR_THIS_ACCOUNT,
        THIS_EMAIL_ADDRESS_ALREADY_ASSOCIATED_WITH_THIS_ACCOUNT,
        THIS_EMAIL_ADDRESS_TAKEN_BY_ANOTHER_ACCOUNT,
        SOMETHING_WENT_WRONG_PERFORMING_THE_CHANGE;

        /**
         * values() returns a fresh array on each call, so caching it once saves that copy on every
         * readBody.
         */
        public static final RequestEmailAddressChangeResponseCode[] VALUES = values();
    }

    public final RequestEmailAddressChangeResponseCode getResponseCode() {
        return requestEmailAddressChangeResponseCode;
    }
}

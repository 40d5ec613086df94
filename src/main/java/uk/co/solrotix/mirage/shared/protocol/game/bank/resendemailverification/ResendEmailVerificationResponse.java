/*
 * Holds the reply to a resend-verification request: a result code and, for SUCCESS only, the
 * address the code went to. The code is written as one byte holding its ordinal and decoded by
 * indexing VALUES, so the writing and reading sides must share the same constant order. reset
 * returns the reply to ERROR_RESENDING_VERIFICATION with no address.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class ResendEmailVerificationResponse extends Response {

    @Getter private String emailAddressSentTo;
    @Getter private ResendEmailVerificationResponseCode resendEmailVerificationCodeResponseType;

    // the address is only on the wire when the resend succeeded
    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeByte(resendEmailVerificationCodeResponseType.ordinal());
        if (resendEmailVerificationCodeResponseType == ResendEmailVerificationResponseCode.SUCCESS)
            jfp.writeUTF(emailAddressSentTo);
    }

    @Override public final void readBody(ActionInputStream l) throws IOException {
        // For example, byte 1 decodes to ALREADY_VERIFIED; a byte outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        resendEmailVerificationCodeResponseType = ResendEmailVerificationResponseCode.VALUES[l.readByte()];
        if (resendEmailVerificationCodeResponseType == ResendEmailVerificationResponseCode.SUCCESS)
            emailAddressSentTo = l.readUTF();
    }

    @Override public final void reset() {
        emailAddressSentTo = null;
        resendEmailVerificationCodeResponseType = ResendEmailVerificationResponseCode.ERROR_RESENDING_VERIFICATION;
    }

    /**
     * The ordinals 0 to 4 are the wire values, so new constants must go after the existing ones to
     * keep old bytes decoding the same.
     */
    public enum ResendEmailVerificationResponseCode {
        SUCCESS,
        ALREADY_VERIFIED,
        NO_EMAIL_SPECIFIED,
        ERROR_RESENDING_VERIFICATION,
        VERIFICATION_CODE_ALREADY_RESENT_RECENTLY;

        public static final ResendEmailVerificationResponseCode[] VALUES = values();
    }
}

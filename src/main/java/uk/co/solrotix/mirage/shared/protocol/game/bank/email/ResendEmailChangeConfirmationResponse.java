/*
 * Carries the outcome of resending an email-change confirmation: a result code, plus the address
 * the mail went to when the code is SUCCESS. writeBody and readBody must stay mirror images: one
 * byte with the code's ordinal, then a UTF string only on SUCCESS. reset returns the object to an
 * error code with no address.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.email;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class ResendEmailChangeConfirmationResponse extends Response {

    @Getter private String emailAddressSentTo;
    @Getter private ResendEmailChangeResponseCode resendEmailChangeResponseCode;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Sending the ordinal ties the wire format to declaration order, so reordering or
        // inserting constants changes what the peer decodes.
        out.writeByte(this.resendEmailChangeResponseCode.ordinal());
        if (this.resendEmailChangeResponseCode == ResendEmailChangeResponseCode.SUCCESS) {
            out.writeUTF(this.emailAddressSentTo);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // The byte indexes VALUES directly, for example 3 gives
        // EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY. A value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        this.resendEmailChangeResponseCode = ResendEmailChangeResponseCode.VALUES[in.readByte()];
        // On any code other than SUCCESS, emailAddressSentTo keeps whatever value it already had.
        if (this.resendEmailChangeResponseCode == ResendEmailChangeResponseCode.SUCCESS) {
            this.emailAddressSentTo = in.readUTF();
        }
    }

    // Restores the default field values.
    @Override
    public final void reset() {
        this.emailAddressSentTo = null;
        this.resendEmailChangeResponseCode =
                ResendEmailChangeResponseCode.ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION;
    }

    public enum ResendEmailChangeResponseCode {
        SUCCESS,
        EMAIL_CHANGE_ALREADY_CONFIRMED,
        NO_EMAIL_CHANGE_IN_PROGRESS,
        EMAIL_CHANGE_CONFIRMATION_RESENT_TOO_RECENTLY,
        ERROR_RESENDING_EMAIL_CHANGE_CONFIRMATION;

        // Cached values(), indexed by the ordinal read from the stream.
        public static final ResendEmailChangeResponseCode[] VALUES;

        static {
            VALUES = values();
        }
    }
}

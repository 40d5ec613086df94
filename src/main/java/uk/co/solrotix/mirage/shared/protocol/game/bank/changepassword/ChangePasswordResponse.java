/*
 * Holds the single result code of a password change, sent as one byte holding the enum ordinal.
 * readBody indexes the cached VALUES array with that byte, so the order of the enum constants is
 * the wire format. reset puts the code back to SOMETHING_WENT_WRONG_SETTING_IT.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class ChangePasswordResponse extends Response {

    @Getter
    private ChangePasswordResponse.ChangePasswordResponseCode changePasswordResponseCode;

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {

        // For example, PASSWORD_TOO_SHORT is ordinal 2 and goes out as byte 2, so inserting or
        // reordering constants changes the byte for later codes.
        stream.writeByte(changePasswordResponseCode.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        // A byte outside 0 to 5 throws ArrayIndexOutOfBoundsException here.
        changePasswordResponseCode = ChangePasswordResponse.ChangePasswordResponseCode.VALUES[stream.readByte()];
    }

    @Override
    public final void reset() {
        changePasswordResponseCode = ChangePasswordResponse.ChangePasswordResponseCode.SOMETHING_WENT_WRONG_SETTING_IT;
    }

    public enum ChangePasswordResponseCode {
        SUCCESS,
        INCORRECT_PASSWORD,
        PASSWORD_TOO_SHORT,
        PASSWORD_TOO_LONG,
        PASSWORD_SAME_AS_EXISTING,
        SOMETHING_WENT_WRONG_SETTING_IT;

        // Cached values() used to decode ordinals read from the stream
        public static final ChangePasswordResponse.ChangePasswordResponseCode[] VALUES = values();
    }
}

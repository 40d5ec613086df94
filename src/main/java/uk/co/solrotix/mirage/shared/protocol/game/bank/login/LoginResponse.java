/*
 * Answer to a login request. The result code is always sent as a byte ordinal together with the
 * account id, and the ban time and rule id follow only for BANNED. readBody mirrors writeBody
 * field for field. reset clears the code and the ban details but not accountId.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.login;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.ReportReason;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@Getter
@ToString
public class LoginResponse extends Response {

    public enum ResultCode {
        SUCCESSFUL,
        BANNED,
        INVALID_CREDENTIALS,
        ALREADY_ONLINE,
        INVALID_EMAIL_ADDRESS;

        /**
         * Cached once so readBody can index into it, since values() builds a new array on each
         * call.
         */
        public static final ResultCode[] VALUES = values();
    }

    private ResultCode loginResponseCode;
    private int accountId;
    private long bannedTime;
    private ReportReason rule;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeByte(loginResponseCode.ordinal());
        out.writeInt(accountId);

        // ban details are only sent for BANNED
        if (loginResponseCode == ResultCode.BANNED) {
            out.writeLong(bannedTime);
            out.writeByte(rule.id);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Decoding relies on declaration order. Byte 1 maps to BANNED, so reordering the constants
        // changes what each byte means.
        loginResponseCode = ResultCode.VALUES[in.readByte()];
        accountId = in.readInt();

        if (loginResponseCode == ResultCode.BANNED) {
            bannedTime = in.readLong();
            rule = ReportReason.fromId(in.readByte());
        }
    }

    @Override
    public final void reset() {
        loginResponseCode = null;

        bannedTime = -1;
        rule = null;
    }

}

/*
 * Carries an account's email state and two timestamps as a response body. writeBody and readBody
 * move five values in one fixed order (flag, email, new email, change-over time, supporterUntil),
 * so any field added must go in the same place in both methods. reset restores defaults between
 * uses.
 */
package uk.co.solrotix.mirage.shared.net.messages.responses.account;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class MyAccountResponse extends Response {

    @Getter
    private boolean emailVerified;

    @Getter
    private String email;

    @Getter
    private String newEmail;

    @Getter
    private long changeOverDateMillis;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {

        out.writeBoolean(emailVerified);
        // Null strings are written as empty strings, so a reader never gets null for either email
        // and sees an absent value as "".
        out.writeUTF(email != null ? email : "");
        out.writeUTF(newEmail != null ? newEmail : "");
        out.writeLong(changeOverDateMillis);
        out.writeLong(supporterUntil);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {

        emailVerified = in.readBoolean();
        email = in.readUTF();
        newEmail = in.readUTF();
        changeOverDateMillis = in.readLong();
        supporterUntil = in.readLong();
    }

    @Override
    public final void reset() {

        emailVerified = false;
        email = "";
        newEmail = "";
        // The change-over time resets to -1, while supporterUntil resets to 0.
        changeOverDateMillis = -1;
        supporterUntil = 0;
    }

    private long supporterUntil;
}

/*
 * Carries the single outcome flag of a cancel-email-change reply, encoded as one boolean.
 * writeBody and readBody must stay symmetric so that both sides agree on the one-field layout.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(callSuper = false)
public class CancelEmailAddressChangeResponse extends Response {

    @Getter private boolean success;

    @Override public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeBoolean(success);
    }

    @Override public final void readBody(ActionInputStream l) throws IOException {
        success = l.readBoolean();
    }

    @Override public final void reset() {
        // After reset the reply reports failure until readBody sets the flag from the stream.
        success = false;
    }

    public final boolean getSuccess() {
        return success;
    }
}

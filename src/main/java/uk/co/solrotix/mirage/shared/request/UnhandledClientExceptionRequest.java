/*
 * Carries a client-side stack trace as text in a REQUEST_UNHANDLED_CLIENT_EXCEPTION action. The
 * setter stores the string, and writeBody and readBody move it as one UTF string. perform replaces
 * it with an empty string.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class UnhandledClientExceptionRequest extends Action {

    private String stackTrace;

    public UnhandledClientExceptionRequest() {
        super(ActionId.REQUEST_UNHANDLED_CLIENT_EXCEPTION);
    }

    /**
     * Returns this so the trace can be attached in the same expression that builds the request.
     */
    public final UnhandledClientExceptionRequest setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The whole trace goes out as one UTF value with nothing else in the body, so readBody
        // only has to read that single string back.
        out.writeUTF(stackTrace);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        stackTrace = in.readUTF();
    }

    @Override
    public final void perform() {
        stackTrace = "";
    }
}

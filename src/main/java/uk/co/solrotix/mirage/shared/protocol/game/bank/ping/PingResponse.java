/*
 * Empty response paired with PingCallback: writeBody, readBody and reset do nothing, so the body
 * is zero bytes and there is no state to clear.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ping;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class PingResponse extends Response {
    /**
     * Writing nothing must stay matched with readBody reading nothing, or the stream falls out of
     * step.
     */
    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {

    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {

    }

    @Override
    public final void reset() {

    }
}

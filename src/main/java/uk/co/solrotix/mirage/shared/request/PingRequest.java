/*
 * Defines a plain ping action identified only by REQUEST_PING. No body bytes are written or read,
 * and perform leaves nothing changed, so only the action id travels.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PingRequest extends Action {

    public PingRequest() {
        super(ActionId.REQUEST_PING);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {}

    @Override
    public final void readBody(ActionInputStream in) throws IOException {}

    @Override
    public final void perform() {}
}

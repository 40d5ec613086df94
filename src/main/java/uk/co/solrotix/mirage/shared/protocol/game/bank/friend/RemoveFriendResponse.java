/*
 * Acts as a reply with no body: writeBody writes nothing, readBody reads nothing and reset has no
 * state to clear, so the reply holds no data of its own.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.friend;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class RemoveFriendResponse extends Response {
    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {

    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {

    }

    @Override
    public final void reset() {

    }
}

/*
 * Carries a ping callback under CALLBACK_PING_PONG, paired with PingResponse as its response type.
 * Its body writes and reads no bytes in either direction. sendTime is kept only on this side:
 * withSendTime sets it, and perform clears it.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ping;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class PingCallback extends ResponseAction<PingResponse> {
    /**
     * Transient, so Java serialization skips it, and writeBody never writes it, so it stays on
     * this side.
     */
    @Getter
    private transient long sendTime;

    public PingCallback() throws Exception {
        super(ActionId.CALLBACK_PING_PONG, PingResponse.class);
    }

    /**
     * Returns this so it can be chained onto construction, e.g. new
     * PingCallback().withSendTime(t).
     */
    public final PingCallback withSendTime(long sendTime) {
        this.sendTime = sendTime;

        return this;
    }

    @Override
    public final void readResponse(ActionInputStream stream) throws IOException {

    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {

    }

    @Override
    public final void perform() {
        // Zeroing means a reused instance reads 0 until withSendTime is called again.
        sendTime = 0;
    }
}

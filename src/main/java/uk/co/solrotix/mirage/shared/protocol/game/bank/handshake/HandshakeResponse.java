/*
 * Holds the server's reply to a handshake: a result code and the server's time as a long.
 * writeBody sends the code as one byte holding the enum ordinal, then the time. readBody reads
 * them in that order and throws an IOException for any byte outside the enum's range. reset sets
 * the code to UNKNOWN_FAILURE and the time to zero.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.handshake;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@Getter
@ToString
public class HandshakeResponse extends Response {

    /**
     * Codes travel as ordinals, so reordering or inserting constants changes what peers decode.
     */
    public enum HandshakeResponseCode {
        CORRECT_VERSION, NEW_VERSION_AVAILABLE, NEW_PATCH_AVAILABLE,
        CLIENT_NEWER_THAN_SERVER, UNKNOWN_FAILURE;
        /**
         * values() builds a new array on each call, so the array is cached once for lookups by
         * ordinal.
         */
        public static final HandshakeResponseCode[] VALUES = values();
    }

    private HandshakeResponseCode handshakeResponseCode;
    private long serverTime;

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeByte(handshakeResponseCode.ordinal());
        out.writeLong(serverTime);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        final int code = in.readByte();
        // readByte yields a signed value, so a byte of -1 is rejected here, as is 5, because the
        // five codes span only 0 to 4.
        if (code < 0 || code >= HandshakeResponseCode.VALUES.length) {
            throw new IOException("Invalid handshake response code: " + code);
        }
        handshakeResponseCode = HandshakeResponseCode.VALUES[code];
        serverTime = in.readLong();
    }

    // Restores the default field values.
    @Override
    public final void reset() {
        this.handshakeResponseCode = HandshakeResponseCode.UNKNOWN_FAILURE;
        this.serverTime = 0;
    }

}

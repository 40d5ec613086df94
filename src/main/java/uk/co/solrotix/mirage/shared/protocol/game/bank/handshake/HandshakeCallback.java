/*
 * Builds the handshake action: it carries the client's version string, patch string and PTR build
 * number, and its reply is parsed as a HandshakeResponse. setVersionInfo fills all three fields
 * and returns the same object so calls can be chained. writeBody sends them as two UTF strings
 * followed by an int, and readResponse reads them back in that same order, so the two methods must
 * change together. perform clears the strings to null and the build to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.handshake;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class HandshakeCallback extends ResponseAction<HandshakeResponse> {

    private String version, patch;
    private int ptrBuild;

    public HandshakeCallback() throws Exception {
        // Passes the handshake action id and the reply type to the base class, which is where this
        // constructor's checked exception can come from.
        super(ActionId.CALLBACK_HANDSHAKE, HandshakeResponse.class);
    }

    public final HandshakeCallback setVersionInfo(final String version, final String patch, final int ptrBuild) {
        this.version = version;
        this.patch = patch;
        // The given PTR build is sent as supplied.
        this.ptrBuild = ptrBuild;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream in) throws IOException {
        // The read order must match writeBody: version, then patch, then the build.
        this.version = in.readUTF();
        this.patch = in.readUTF();
        this.ptrBuild = in.readInt();
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeUTF(version);
        out.writeUTF(patch);
        out.writeInt(ptrBuild);
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.version = null;
        this.patch = null;
        // After a reset, the body carries -1 until setVersionInfo sets it again.
        this.ptrBuild = -1;
    }

}

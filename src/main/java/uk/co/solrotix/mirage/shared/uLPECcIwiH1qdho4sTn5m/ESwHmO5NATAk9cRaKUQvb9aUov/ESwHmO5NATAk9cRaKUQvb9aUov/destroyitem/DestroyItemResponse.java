/*
 * Reply to a destroy-item request: a success flag, followed by the current cap only when the flag
 * is true.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class DestroyItemResponse extends Response {
    @Getter private boolean successful;
    @Getter private float currentCap;

    @Override
    public final void writeBody(ActionOutputStream aos) throws IOException {
        aos.writeBoolean(successful);
        // the current cap is only sent when the item was destroyed
        if (successful) {
            aos.writeFloat(currentCap);
        }
    }

    @Override
    public final void readBody(ActionInputStream ais) throws IOException {
        successful = ais.readBoolean();
        // This condition must mirror the one in writeBody, or the float would be read from the
        // wrong place in the stream. On failure no float is read, and currentCap keeps its earlier
        // value, which is 0 after reset.
        if (successful) {
            currentCap = ais.readFloat();
        }
    }

    // resets the fields to their defaults
    @Override
    public final void reset() {
        successful = false;
        currentCap = 0;
    }
}

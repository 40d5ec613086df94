/*
 * Reply to a punish-player request, holding a single success flag that is written and read as one
 * boolean and cleared to false by reset.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishplayer;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class PunishPlayerResponse extends Response {
    /**
     * Stays false when nothing has been read, so a reply that was never filled in reads as a
     * failure.
     */
    @Getter private boolean successful;

    @Override
    public final void writeBody(ActionOutputStream aos) throws IOException {
        aos.writeBoolean(successful);
    }

    @Override
    public final void readBody(ActionInputStream ais) throws IOException {
        successful = ais.readBoolean();
    }

    // resets the fields to their defaults
    @Override
    public final void reset() {
        successful = false;
    }
}

/*
 * Serialises an account reply as a Region value, then a boolean session flag, then an int heroId
 * only when that flag is true. writeBody and readBody mirror each other field for field, so any
 * change to the order in one must be made in the other. reset returns the fields to defaults so
 * the instance can be reused.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.Region;

@ToString
public class GetAccountResponse extends Response {

    @Getter private Region accountDTO;
    @Getter private boolean activeSessionFound;
    @Getter private int heroId;

    public GetAccountResponse() {
    }

    @Override
    public final void writeBody(final ActionOutputStream outBuffer) throws IOException {
        this.accountDTO.writeBody(outBuffer);
        outBuffer.writeBoolean(this.activeSessionFound);
        // heroId is written only when a session is found, so a false flag ends the body right
        // after the boolean.
        if(this.activeSessionFound) {
            outBuffer.writeInt(this.heroId);
        }
    }

    @Override
    public final void readBody(final ActionInputStream inBuffer) throws IOException {
        this.accountDTO = new Region(inBuffer);
        this.activeSessionFound = inBuffer.readBoolean();
        if(this.activeSessionFound) {
            this.heroId = inBuffer.readInt();
        }
    }

    // Clears the state so the instance can be reused.
    @Override
    public final void reset() {
        this.accountDTO = null;
        this.activeSessionFound = false;
        // -1 is what heroId keeps after a read whose flag is false, because readBody assigns
        // heroId only when the flag is true.
        this.heroId = -1;
    }
}

/*
 * Carries one success flag as the reply to an unequip-item action, written by writeBody and read
 * back by readBody as a single boolean.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.unequipitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class UnequipItemResponse extends Response {

    @Getter
    private boolean successful;

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        stream.writeBoolean(successful);
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        // The read has to mirror writeBody exactly, because the body holds nothing but this flag.
        successful = stream.readBoolean();
    }

    @Override
    public final void reset() {
        // reset() always leaves the flag false, whatever readBody set.
        successful = false;
    }
}

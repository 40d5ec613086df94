/*
 * Reports whether firing a rune succeeded. On success it also carries the current capacity and a
 * consume flag. writeBody and readBody share one layout: a boolean, then a float and a boolean
 * only when that boolean is true. reset sets failure, capacity 1 and consume false.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.rune;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class FireRuneResponse extends Response {

    @Getter private boolean successful;
    @Getter private float currentCapacity;
    @Getter private boolean consume;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeBoolean(this.successful);
        if (this.successful) {
            out.writeFloat(this.currentCapacity);
            out.writeBoolean(this.consume);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.successful = in.readBoolean();
        // On failure, currentCapacity and consume keep their earlier values, so they are
        // meaningful only when successful is true.
        if (this.successful) {
            this.currentCapacity = in.readFloat();
            this.consume = in.readBoolean();
        }
    }

    // Restores the default field values.
    @Override
    public final void reset() {
        this.successful = false;
        this.currentCapacity = 1;
        this.consume = false;
    }
}

/*
 * Reply to an eat-item request, carrying a success flag that decides whether the rest of the body
 * is present.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class EatItemResponse extends Response {

    @Getter
    private boolean successful;

    @Getter
    private float nourishment;

    @Getter
    private float currentCapacity;

    @Getter
    private boolean consume;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeBoolean(successful);

        // A failed reply is just the flag. On success, nourishment, capacity and the consume flag
        // follow in this order, and readBody must read them in the same order.
        if (successful) {
            out.writeFloat(nourishment);
            out.writeFloat(currentCapacity);
            out.writeBoolean(consume);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();

        // On failure the other fields are not touched and keep their earlier values, so reset,
        // which sets capacity to 1 rather than 0, has to run before the object is reused.
        if (successful) {
            nourishment = in.readFloat();
            currentCapacity = in.readFloat();
            consume = in.readBoolean();
        }
    }

    // Resets the fields to their defaults.
    @Override
    public final void reset() {
        successful = false;
        nourishment = 0f;
        currentCapacity = 1f;
        consume = false;
    }

}

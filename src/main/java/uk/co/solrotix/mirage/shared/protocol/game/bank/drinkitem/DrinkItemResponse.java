/*
 * Result of a drink request, written and read in the same order: a success flag first, then, only
 * when it is true, capacity, health, mana and the consume flag.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
@Getter
public class DrinkItemResponse extends Response {

    private boolean successful;
    private float currentCapacity;

    private int currentHealth;
    private int currentMana;

    private boolean consume;

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeBoolean(successful);
        if (successful) {
            out.writeFloat(currentCapacity);

            out.writeInt(currentHealth);
            out.writeInt(currentMana);

            out.writeBoolean(consume);
        }
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        successful = in.readBoolean();
        // On failure the other fields are not read and keep their earlier values, such as those
        // left by reset.
        if (successful) {
            currentCapacity = in.readFloat();

            currentHealth = in.readInt();
            currentMana = in.readInt();

            consume = in.readBoolean();
        }
    }

    /**
     * Health and mana fall back to 1, not 0, while capacity goes to 0.
     */
    @Override
    public final void reset() {
        successful = false;
        currentCapacity = 0;
        currentHealth = 1;
        currentMana = 1;
        consume = false;
    }
}

/*
 * Sends a creature's new health as two ints, the creature id then the health value, read back in
 * that order; perform clears the id to -1 and the health to 0.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class CreatureRegenHealthCommand extends Action {

    @Getter
    private int creatureId;

    @Getter
    private int newHealth;

    public CreatureRegenHealthCommand() {
        super(ActionId.COMMAND_CREATURE_REGEN_HEALTH);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.creatureId);
        out.writeInt(this.newHealth);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // The id comes before the health, as in writeBody; nothing marks the two ints apart, so a
        // swapped order would pass unnoticed.
        this.creatureId = in.readInt();
        this.newHealth = in.readInt();
    }

    @Override
    public final void perform() {
        this.creatureId = -1;
        this.newHealth = 0;
    }

    /**
     * Second accessor for newHealth, giving the same value as the Lombok getter getNewHealth.
     */
    public final int getAmount() {
        return newHealth;
    }
}

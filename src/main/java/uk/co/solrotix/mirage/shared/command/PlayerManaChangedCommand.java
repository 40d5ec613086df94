/*
 * Carries a player's new mana total as a single int; writeBody and readBody each handle just that
 * one value, and perform resets it to 0.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class PlayerManaChangedCommand extends Action {

    // The new mana value
    @Getter private int currentMana;

    public PlayerManaChangedCommand() {
        super(ActionId.COMMAND_PLAYER_MANA_CHANGED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(currentMana);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // No range check happens here, so any int the sender wrote, negative included, becomes
        // currentMana.
        currentMana = in.readInt();
    }

    @Override
    public final void perform() {
        currentMana = 0;
    }
}

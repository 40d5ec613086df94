/*
 * Carries a creature id with its new current and maximum health as three ints, written and read in
 * one fixed order.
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
public final class CreatureMaxHealthChangedCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private int newHealth;
    @Getter
    private int newMaxHealth;

    public CreatureMaxHealthChangedCommand() {
        super(ActionId.COMMAND_CREATURE_MAX_HEALTH_CHANGED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The order creatureId, newHealth, newMaxHealth must match readBody exactly because the
        // fields carry no tags, so a swap on one side would silently exchange values.
        out.writeInt(this.creatureId);
        out.writeInt(this.newHealth);
        out.writeInt(this.newMaxHealth);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.creatureId = in.readInt();
        this.newHealth = in.readInt();
        this.newMaxHealth = in.readInt();
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        // A reset creatureId is -1, while both health values go back to 0, matching a freshly
        // constructed instance.
        this.creatureId = -1;
        this.newHealth = 0;
        this.newMaxHealth = 0;
    }
}

/*
 * Carries a heal event for a creature as a fixed-order binary body: writeBody emits the healed
 * stat as one byte, then four ints and a flag, and readBody must consume them in exactly that
 * order to rebuild the same fields. perform puts every field back to fixed values, with -1 for
 * both creature ids and HEALTH for the stat.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.StatType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class CreatureHealedCommand extends Action {

    // The healing type
    @Getter private StatType healType;

    // The creature which performed the healing
    @Getter private int creatureHealerId;

    // The creature which was healed
    @Getter private int creatureId;

    // The amount healed
    @Getter private int healAmount;

    // The new value of the healed stat
    @Getter private int newHealth;

    // True to show the heal effect
    @Getter private boolean showEffect;

    public CreatureHealedCommand() {
        super(ActionId.COMMAND_CREATURE_HEALED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The stat goes out as its ordinal, so the lookup in StatType.ALL in readBody only gives
        // back the same stat while that array lists the constants in declaration order.
        out.writeByte(healType.ordinal());
        out.writeInt(creatureHealerId);
        out.writeInt(creatureId);
        out.writeInt(healAmount);
        out.writeInt(newHealth);
        out.writeBoolean(showEffect);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Reads mirror the write order; swapping two of the int reads would not fail, since all
        // four are the same width, but would silently mix up ids and amounts.
        healType = StatType.ALL[in.readByte()];
        creatureHealerId = in.readInt();
        creatureId = in.readInt();
        healAmount = in.readInt();
        newHealth = in.readInt();
        showEffect = in.readBoolean();
    }

    @Override
    public final void perform() {
        healType = StatType.HEALTH;
        creatureHealerId = -1;
        creatureId = -1;
        healAmount = 0;
        newHealth = 0;
        showEffect = false;
    }
}

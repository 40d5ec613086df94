/*
 * Carries an attack on a target creature: the attack type, the hit outcome, the damage and the
 * resulting health. writeBody and readBody use the same field order, and perform resets every
 * field to a default value.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
@ToString
public final class EnvironmentAttackedCommand extends Action {

    private int targetCreatureId;
    private AttackType attack;
    private HitType hitType;
    private int damage;
    private int newHealth;

    public EnvironmentAttackedCommand() {
        super(ActionId.COMMAND_ENVIRONMENT_ATTACKED);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(targetCreatureId);
        // Attack and hit type are dereferenced here, so both must be set by readBody or perform
        // before writing; a newly constructed instance has them null.
        stream.writeByte(attack.getId());
        // The hit type travels as its enum ordinal, so reordering the HitType constants changes
        // what existing bytes mean.
        stream.writeByte(hitType.ordinal());
        stream.writeInt(damage);
        stream.writeInt(newHealth);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        targetCreatureId = stream.readInt();
        attack = AttackType.fromId(stream.readByte());
        final int hitTypeId = stream.readByte();
        // A value outside VALUES, such as -1 or VALUES.length, is rejected with an IOException
        // instead of an array index error.
        if (hitTypeId < 0 || hitTypeId >= HitType.VALUES.length) {
            throw new IOException("Invalid hit type: " + hitTypeId);
        }
        hitType = HitType.VALUES[hitTypeId];
        damage = stream.readInt();
        newHealth = stream.readInt();
    }

    @Override
    public final void perform() {
        targetCreatureId = -1;
        attack = AttackType.NONE;
        hitType = HitType.MISS;
        damage = 0;
        newHealth = 0;
    }

    public final int getRemainingHealth() {
        return newHealth;
    }
}

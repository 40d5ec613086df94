/*
 * Carries one attack between two creatures: attacker and target ids, the attack and hit kinds, the
 * damage and the target's new health. The stream holds no field tags, so writeBody and readBody
 * must keep the same six fields in the same order. perform puts -1 in both ids and sets the rest
 * to NONE, MISS and zero.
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
public final class CreatureAttackedCommand extends Action {

    private int attackingCreatureId;
    private int targetCreatureId;
    private AttackType attack;
    private HitType hitType;
    private int damage;
    private int newHealth;

    public CreatureAttackedCommand() {
        super(ActionId.COMMAND_CREATURE_ATTACKED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.attackingCreatureId);
        out.writeInt(this.targetCreatureId);
        // The attack kind goes out as getCode() rather than an ordinal and comes back through
        // AttackType.fromCode.
        out.writeByte(this.attack.getCode());
        // The hit kind is sent as its ordinal and read back by indexing HitType.VALUES, so both
        // ends must share the same HitType constant order.
        out.writeByte(this.hitType.ordinal());
        out.writeInt(this.damage);
        out.writeInt(this.newHealth);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.attackingCreatureId = in.readInt();
        this.targetCreatureId = in.readInt();
        this.attack = AttackType.fromCode(in.readByte());
        this.hitType = HitType.VALUES[in.readByte()];
        this.damage = in.readInt();
        this.newHealth = in.readInt();
    }

    // Restores the default state
    @Override
    public final void perform() {
        this.attackingCreatureId = -1;
        this.targetCreatureId = -1;
        this.attack = AttackType.NONE;
        this.hitType = HitType.MISS;
        this.damage = 0;
        this.newHealth = 0;
    }
}

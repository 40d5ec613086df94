/*
 * Holds a player's stat sheet as a response body that can be deserialised from an
 * ActionInputStream and serialised back to an ActionOutputStream. readBody and writeBody walk the
 * same fixed sequence: first the nested StatsComponent, then twenty-eight scalars, each read or
 * written as a float or a short. The two methods must stay in lockstep, because the stream carries
 * no field tags and one added, removed or reordered entry shifts every later value. reset clears
 * only the nested component.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.components.StatsComponent;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetPlayerStatsResponse extends Response {

    /**
     * Created once and never replaced, so readBody and reset act on this same instance in place
     * rather than building a new one.
     */
    @Getter
    private final StatsComponent statsComponent = new StatsComponent();

    @Getter
    private float accuracy;

    @Getter
    private float crit;

    @Getter
    private int armour;

    @Getter
    private int stamina;

    @Getter
    private int spirit;

    @Getter
    private int defence;

    @Getter
    private int distance;

    @Getter
    private int melee;

    @Getter
    private int magic;

    @Getter
    private float block;

    @Getter
    private float physicalResistance;

    @Getter
    private float fireResistance;

    @Getter
    private float energyResistance;

    @Getter
    private float poisonResistance;

    @Getter
    private float iceResistance;

    @Getter
    private float deathResistance;

    @Getter
    private float holyResistance;

    @Getter
    private float manaResistance;

    @Getter
    private float eliteDamageBonusPercentage;

    @Getter
    private float eliteDamageResistance;

    @Getter
    private int hpRegenBonus;

    @Getter
    private int manaRegenBonus;

    /**
     * These public fields are read and written in the same sequence as the getter-backed ones, so
     * their position in both methods matters just as much.
     */
    public float potionEffectivenessBonus;

    public float leech;

    public float currencyFind;

    public float reflect;

    private float nourishmentBonus;

    private float capacityBonus;

    /**
     * The nested component is read first, so its encoded bytes must come before accuracy in the
     * stream, matching the order writeBody emits.
     */
    @Override
    public final void readBody(ActionInputStream input) throws IOException {

        this.statsComponent.readBody(input);

        this.accuracy = input.readFloat();
        this.crit = input.readFloat();
        // The seven int stats from armour to magic go over the wire through readShort and
        // writeShort, not as full ints, so both sides must agree on that width for these slots.
        this.armour = input.readShort();
        this.stamina = input.readShort();
        this.spirit = input.readShort();
        this.defence = input.readShort();
        this.distance = input.readShort();
        this.melee = input.readShort();
        this.magic = input.readShort();
        this.block = input.readFloat();
        this.physicalResistance = input.readFloat();
        this.fireResistance = input.readFloat();
        this.energyResistance = input.readFloat();
        this.poisonResistance = input.readFloat();
        this.iceResistance = input.readFloat();
        this.deathResistance = input.readFloat();
        this.holyResistance = input.readFloat();
        this.manaResistance = input.readFloat();
        this.eliteDamageBonusPercentage = input.readFloat();
        this.eliteDamageResistance = input.readFloat();
        // The regen bonuses are also short slots, placed between eliteDamageResistance and
        // potionEffectivenessBonus.
        this.hpRegenBonus = input.readShort();
        this.manaRegenBonus = input.readShort();
        this.potionEffectivenessBonus = input.readFloat();
        this.leech = input.readFloat();
        this.currencyFind = input.readFloat();
        this.reflect = input.readFloat();
        this.nourishmentBonus = input.readFloat();
        this.capacityBonus = input.readFloat();
    }

    /**
     * Mirrors readBody step for step: the component first, then each scalar with the same float or
     * short call in the same position, so one method's output can be read back by the other.
     */
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException {

        this.statsComponent.writeBody(output);

        output.writeFloat(this.accuracy);
        output.writeFloat(this.crit);
        output.writeShort(this.armour);
        output.writeShort(this.stamina);
        output.writeShort(this.spirit);
        output.writeShort(this.defence);
        output.writeShort(this.distance);
        output.writeShort(this.melee);
        output.writeShort(this.magic);
        output.writeFloat(this.block);
        output.writeFloat(this.physicalResistance);
        output.writeFloat(this.fireResistance);
        output.writeFloat(this.energyResistance);
        output.writeFloat(this.poisonResistance);
        output.writeFloat(this.iceResistance);
        output.writeFloat(this.deathResistance);
        output.writeFloat(this.holyResistance);
        output.writeFloat(this.manaResistance);
        output.writeFloat(this.eliteDamageBonusPercentage);
        output.writeFloat(this.eliteDamageResistance);
        output.writeShort(this.hpRegenBonus);
        output.writeShort(this.manaRegenBonus);
        output.writeFloat(this.potionEffectivenessBonus);
        output.writeFloat(this.leech);
        output.writeFloat(this.currencyFind);
        output.writeFloat(this.reflect);
        output.writeFloat(this.nourishmentBonus);
        output.writeFloat(this.capacityBonus);
    }

    /**
     * Only the nested component is cleared here, and the scalar fields keep their values until the
     * next readBody overwrites them.
     */
    @Override
    public final void reset() {

        this.statsComponent.reset();
    }
}

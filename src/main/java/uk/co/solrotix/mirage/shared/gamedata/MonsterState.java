/*
 * Describes a monster type: identity, level, scale, splash and attack kinds, combat stats, three
 * sets of nested records, and physical size and motion values. It serializes these for the action
 * protocol. writeBody and readBody share one field order, and each set is sent as a one-byte count
 * followed by its members' own bodies. Equality and hashing rest on uniqueId once both sides have
 * one, and fall back to object identity while it is -1.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.HashSet;

import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.CreatureKind;
import uk.co.solrotix.mirage.shared.game.SplashType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * Serializable monster definition
 */
public final class MonsterState implements ActionStream {
    /**
     * -1 means no id has been assigned, which equals and hashCode take as the cue to use identity
     * instead.
     */
    private int uniqueId = -1;
    private String name = "";
    private CreatureKind category;
    private int level;
    private float scaleX, scaleY;
    private SplashType splashType;
    private AttackType attackType;
    private int defence, attack, magic, speed, accuracy;
    private float viewAngle;

    private HashSet<ItemTrade> abilities;
    private HashSet<Building> drops;
    private HashSet<MapLink> buffs;

    /**
     * Being transient and absent from writeBody, the description is never sent on the stream.
     */
    private transient String description = "";

    private float width, height;
    private float offsetX, offsetY;
    private float velocityX, velocityY;
    private float mass, drag;

    /**
     * Default constructor
     */
    public MonsterState()
    {
        category = CreatureKind.MONSTER;
        level = 0;
        scaleX = scaleY = 1f;
        splashType = SplashType.BLOOD;
        attackType = AttackType.CLAW_PHYSICAL;
        defence = attack = magic = speed = accuracy = 0;

        viewAngle = 90f;

        abilities = new HashSet<>();
        drops = new HashSet<>();
        buffs = new HashSet<>();

        width = 0f;
        height = 0f;
        offsetX = 0f;
        offsetY = 0f;
        velocityX = 0f;
        velocityY = 0f;
        mass = 0f;
        drag = 0f;

    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(uniqueId);
        out.writeUTF(name);
        out.writeInt(level);
        out.writeFloat(scaleX);
        out.writeFloat(scaleY);
        // The splash type goes by enum ordinal while the attack type goes by its own id, so
        // reordering SplashType constants changes what the bytes mean.
        out.writeByte(splashType.ordinal());
        out.writeByte(attackType.getId());
        out.writeInt(defence);
        out.writeInt(attack);
        out.writeInt(magic);
        out.writeInt(speed);
        out.writeInt(accuracy);

        out.writeByte(abilities.size());
        for(ItemTrade ability : abilities) {
            ability.writeBody(out);
        }

        out.writeByte(drops.size());
        for(Building drop : drops) {
            drop.writeBody(out);
        }

        out.writeByte(buffs.size());
        for(MapLink buff : buffs) {
            buff.writeBody(out);
        }

        out.writeFloat(width);
        out.writeFloat(height);
        out.writeFloat(offsetX);
        out.writeFloat(offsetY);
        out.writeFloat(velocityX);
        out.writeFloat(velocityY);
        out.writeFloat(mass);
        out.writeFloat(drag);


    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        uniqueId = in.readInt();
        name = in.readUTF();
        level = in.readInt();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        // The ordinal is checked against SplashType.cachedValues before indexing, so a bad byte
        // raises IOException rather than an array index error; for example a byte of 7 with five
        // cached values is rejected.
        int splashIndex = in.readByte();
        if(splashIndex < 0 || splashIndex >= SplashType.cachedValues.length) {
            throw new IOException("Invalid splash type: " + splashIndex);
        }
        splashType = SplashType.cachedValues[splashIndex];
        attackType = AttackType.fromId(in.readByte());
        defence = in.readInt();
        attack = in.readInt();
        magic = in.readInt();
        speed = in.readInt();
        accuracy = in.readInt();

        // Each count is read as a byte and sets how many records are parsed and added to the sets
        // made in the constructor; a count of 0 parses nothing.
        byte count = in.readByte();
        for(int i=0; i<count; i++) {
            ItemTrade ability = new ItemTrade(in);
            abilities.add(ability);
        }

        count = in.readByte();
        for(int i=0; i<count; i++) {
            // Drops are built through Building.readBuilding, while abilities and buffs come from
            // constructors that read straight from the stream.
            Building drop = Building.readBuilding(in);
            drops.add(drop);
        }

        count = in.readByte();
        for(int i=0; i<count; i++) {
            MapLink buff = new MapLink(in);
            buffs.add(buff);
        }

        width = in.readFloat();
        height = in.readFloat();
        offsetX = in.readFloat();
        offsetY = in.readFloat();
        velocityX = in.readFloat();
        velocityY = in.readFloat();
        mass = in.readFloat();
        drag = in.readFloat();
    }

    @Override
    public final boolean equals(Object o) {
        if(o instanceof MonsterState) {
            MonsterState monster = (MonsterState) o;
            // Ids are compared only when both are set; if either is -1, the result is Object
            // identity, so two unnumbered copies with equal fields still differ.
            if(uniqueId != -1 && monster.uniqueId != -1) {
                return uniqueId == monster.uniqueId;
            }
        }

        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: a set id is its own hash, so id 42 hashes to 42, otherwise the
        // identity hash is used.
        if(uniqueId != -1) {
            return uniqueId;
        }
        return super.hashCode();
    }
}

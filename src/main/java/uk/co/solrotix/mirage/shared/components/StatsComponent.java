package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * A creature's level and combat skills, each a level with its experience: the level itself (tier,
 * firstSeen, with rank and slot), melee (meleeLevel, lastUsed), distance (distanceLevel, expiry),
 * defence (layer, seed) and magic (flags, stamp). The names are the ones PlayerGainedLevelCommand
 * reads and writes; writeBody and readBody use the same order and types.
 */
public class StatsComponent implements Component, Pool.Poolable, ActionStream {

    public int tier;
    public long firstSeen;
    public int rank;
    public int slot;

    public int meleeLevel;
    public long lastUsed;

    public int distanceLevel;
    public long expiry;

    public int layer;
    public long seed;

    public int flags;
    public long stamp;

    public final int getTier() {
        return tier;
    }

    public final void copyFrom(final StatsComponent other) {
        this.tier = other.tier;
        this.firstSeen = other.firstSeen;
        this.rank = other.rank;
        this.slot = other.slot;
        this.meleeLevel = other.meleeLevel;
        this.lastUsed = other.lastUsed;
        this.distanceLevel = other.distanceLevel;
        this.expiry = other.expiry;
        this.layer = other.layer;
        this.seed = other.seed;
        this.flags = other.flags;
        this.stamp = other.stamp;
    }

    @Override
    public void writeBody(final ActionOutputStream out) throws IOException {
        out.writeShort(tier);
        out.writeLong(firstSeen);
        out.writeShort(rank);
        out.writeShort(slot);
        out.writeShort(meleeLevel);
        out.writeLong(lastUsed);
        out.writeShort(distanceLevel);
        out.writeLong(expiry);
        out.writeShort(layer);
        out.writeLong(seed);
        out.writeShort(flags);
        out.writeLong(stamp);
    }

    @Override
    public void readBody(final ActionInputStream in) throws IOException {
        tier = in.readShort();
        firstSeen = in.readLong();
        rank = in.readShort();
        slot = in.readShort();
        meleeLevel = in.readShort();
        lastUsed = in.readLong();
        distanceLevel = in.readShort();
        expiry = in.readLong();
        layer = in.readShort();
        seed = in.readLong();
        flags = in.readShort();
        stamp = in.readLong();
    }

    @Override
    public void reset() {
        tier = 0;
        firstSeen = 0;
        rank = 0;
        slot = 0;
        meleeLevel = 0;
        lastUsed = 0;
        distanceLevel = 0;
        expiry = 0;
        layer = 0;
        seed = 0;
        flags = 0;
        stamp = 0;
    }
}

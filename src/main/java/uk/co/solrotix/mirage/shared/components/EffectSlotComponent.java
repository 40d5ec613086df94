/*
 * Holds the state of one effect slot in twelve public fields and moves it between instances and
 * over the action stream. copyFrom sends every field through the private assign helper. writeBody
 * and readBody share one fixed field order of seven shorts and five longs, so a field added to one
 * must be added to the other at the same position.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public class EffectSlotComponent implements Component, Pool.Poolable, ActionStream {

    public int tier;
    public int rank;
    public int slot;
    public long firstSeen;

    public int group;
    public long lastUsed;
    public int index;
    public long expiry;
    public int layer;
    public long seed;
    public int flags;
    public long stamp;

    /** @return the duration of this slot, 400 plus 10 per tier */
    public final float getDuration() {
        // The sum is computed as an int and widened on return, so tier 3 gives 430.0, and a
        // negative tier gives a value below 400.
        return 400 + tier * 10;
    }

    /**
     * Sets all twelve fields in declaration order and returns this so calls can be chained; the
     * parameters start, usage and expire fill firstSeen, lastUsed and expiry.
     */
    private EffectSlotComponent assign(int tier, int rank, int slot, long start, int group,
                                       long usage, int index, long expire, int layer,
                                       long seed, int flags, long stamp) {
        this.tier = tier;
        this.rank = rank;
        this.slot = slot;
        this.firstSeen = start;
        this.group = group;
        this.lastUsed = usage;
        this.index = index;
        this.expiry = expire;
        this.layer = layer;
        this.seed = seed;
        this.flags = flags;
        this.stamp = stamp;

        return this;
    }

    public final EffectSlotComponent copyFrom(EffectSlotComponent src) {
        return assign(src.tier, src.rank, src.slot, src.firstSeen,
                src.group, src.lastUsed, src.index, src.expiry,
                src.layer, src.seed, src.flags, src.stamp);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Each int field goes out through writeShort and comes back through readShort, so only
        // values that fit a short survive the round trip.
        out.writeShort(tier);
        out.writeShort(rank);
        out.writeShort(slot);
        out.writeLong(firstSeen);

        out.writeShort(group);
        out.writeLong(lastUsed);
        out.writeShort(index);
        out.writeLong(expiry);

        out.writeShort(layer);
        out.writeLong(seed);
        out.writeShort(flags);
        out.writeLong(stamp);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Reads follow exactly the order writeBody writes; swapping two reads would silently shift
        // every later field.
        tier = in.readShort();
        rank = in.readShort();
        slot = in.readShort();
        firstSeen = in.readLong();

        group = in.readShort();
        lastUsed = in.readLong();
        index = in.readShort();
        expiry = in.readLong();

        layer = in.readShort();
        seed = in.readLong();
        flags = in.readShort();
        stamp = in.readLong();
    }

    /**
     * Leaves every field as it is, so a pooled instance keeps its old values until copyFrom or
     * readBody overwrites them.
     */
    @Override
    public void reset() {
    }
}

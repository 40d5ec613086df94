/*
 * Holds health and mana, each with its maximum, plus a nourishment value, and carries them across
 * the network as four ints followed by one float. readBody must read in the same order that
 * writeBody writes. reset changes no field, so a pooled instance keeps its old values until
 * readBody or other code sets them.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * A creature's vitals: health and mana, each with its maximum, and nourishment.
 */

public class RegionComponent implements Component, Pool.Poolable, ActionStream {

    public int health;
    public int maxHealth;

    public int mana;
    public int maxMana;

    public float nourishment;

    @Override
    public final void writeBody(final ActionOutputStream actionOutput) throws IOException {

        actionOutput.writeInt(this.health);
        actionOutput.writeInt(this.maxHealth);

        actionOutput.writeInt(this.mana);
        actionOutput.writeInt(this.maxMana);

        actionOutput.writeFloat(this.nourishment);
    }

    /**
     * Assigns all five fields from the stream, so it fully replaces whatever values the instance
     * held before.
     */
    @Override
    public final void readBody(final ActionInputStream actionInput) throws IOException {

        this.health = actionInput.readInt();
        this.maxHealth = actionInput.readInt();

        this.mana = actionInput.readInt();
        this.maxMana = actionInput.readInt();

        this.nourishment = actionInput.readFloat();
    }

    @Override
    public void reset() { }
}

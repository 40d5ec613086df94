package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * The purpose of this component is to serve as a group of state flags for an entity.
 */

public class FlagsComponent implements Component, Pool.Poolable {

    public boolean enabled = true;
    public boolean visible = true;
    public boolean locked;

    public float timer = 0;
    public boolean ready;

    /**
     * Set once an entity's position or frames were changed outside the normal movement, so that
     * whoever refreshes the entity's state knows to redo it.
     */
    public boolean dirty;

    {
        // Runs after the field initializers above, so a new instance starts unlocked and ready.
        this.locked = false;
        this.ready = true;
    }

    /**
     * True only when enabled, visible and ready all hold; locked and timer play no part.
     */
    public final boolean isReady() {
        return this.enabled && this.visible && this.ready;
    }

    @Override
    public void reset() {
        this.enabled = true;
        this.visible = true;
        this.locked = false;
        this.timer = 0;
        this.ready = true;
        this.dirty = false;
    }
}

package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * The player's interaction state. enabled is off while a map transition runs; engaged and
 * interacting are cleared when the server desynchronises the player or a move is cut short.
 */
public class InteractionComponent implements Component, Pool.Poolable {

    public boolean enabled = true;
    public boolean engaged;
    public boolean interacting;
    /** Set when the server resynchronises the player. */
    public boolean resynchronised;

    public final boolean isInteractive() {
        return enabled;
    }

    @Override
    public void reset() {
        enabled = true;
        engaged = false;
        interacting = false;
        resynchronised = false;
    }
}

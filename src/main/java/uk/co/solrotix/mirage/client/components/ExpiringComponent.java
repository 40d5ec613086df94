package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Holds a duration, an armed flag and one of three modes.
 */
public class ExpiringComponent implements Component, Pool.Poolable {
    public float duration;
    public boolean armed;

    /**
     * Modes are plain ints 1 to 3, so 0 is not a mode.
     */
    public static final class Mode {
        public static final int ONE;
        public static final int TWO;
        public static final int THREE;
        /** The entity is removed once its duration runs out. */
        public static final int REMOVE = 4;
        private static final int[] ALL;

        static {
            ONE = 1;
            TWO = 2;
            THREE = 3;
            ALL = new int[]{ONE, TWO, THREE};
        }

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return (int[]) ALL.clone();
        }
    }

    /**
     * Defaults to Mode.ONE, which reset also restores.
     */
    public int mode = Mode.ONE;

    /**
     * What runs out: a fading entity, a liquid splat or a body. SplatExpirySystem acts on it when
     * duration reaches zero.
     */
    public enum StateType {
        FADING, LIQUID_SPLAT, BODY
    }

    public StateType state = StateType.FADING;

    public final ExpiringComponent start(float duration, boolean armed, StateType state) {
        this.duration = duration;
        this.armed = armed;
        this.state = state;
        return this;
    }

    public final ExpiringComponent set(float duration, boolean armed, int mode) {
        this.duration = duration;
        this.armed = armed;
        this.mode = mode;
        return this;
    }

    @Override
    public void reset() {
        this.mode = Mode.ONE;
    }
}

/*
 * Ashley component for an entity's queued movement: a facing, an Array of MovementStep entries and
 * a latency figure. setLatencyFromLevel or setBaseLatency fixes the base latency, and
 * adjustLatency then raises latency by the queue length. Pooling reset clears the queue, the
 * elapsed time, the multiplier and the facing.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.game.SpeedLevel;

@Slf4j
public class MovementLatency implements Component, Pool.Poolable  {
    public static class MovementStep {

        @Getter
        private int tileX;
        @Getter
        private int tileY;
        @Getter
        private Direction direction;
        @Getter
        private SpeedLevel speed;

        @Getter
        private int distance;
        @Getter
        private int duration;
        @Getter
        private MapTravelType travelType;

        /**
         * The short form marks the step NORMAL speed. The long form calls it first, then sets
         * speed to FAST along with distance, duration and travel type.
         */
        public final MovementStep setStep(int x, int y, Direction direction) {
            tileX = x;
            tileY = y;
            this.direction = direction;
            this.speed = SpeedLevel.NORMAL;
            return this;
        }

        public final MovementStep setStep(final int destX, final int destY, final Direction direction, int distance, int duration, final MapTravelType travelType) {
            setStep(destX, destY, direction);
            this.distance = distance;
            this.duration = duration;
            this.travelType = travelType;
            this.speed = SpeedLevel.FAST;
            return this;
        }

        public final int getDestinationX() {
            return tileX;
        }

        public final int getDestinationY() {
            return tileY;
        }
    }

    public Direction direction;
    public float elapsed;
    public Array<MovementStep> steps;
    public float latency;
    public float speedMultiplier;
    /** Height of the tile the entity walks onto. */
    public float elevation;
    /** Facing taken from the tile a creature appears on. */
    public Direction tileDirection;

    /**
     * Latency with no queued steps; adjustLatency falls back to it when the queue is empty.
     */
    private float baseLatency;

    public MovementLatency() {
        direction = Direction.NONE;
        elapsed = 0.0f;
        steps = new Array<MovementStep>();
        // Both latency fields hold -1 until a base is set.
        baseLatency = -1.0f;
        latency = -1.0f;
        speedMultiplier = 1.0f;
    }

    public final void setLatencyFromLevel(int level) {
        // Grows by 0.006 per level from 2.25 and is capped at 5.0. Level 100 gives 2.85, level 458
        // gives 4.998, and level 459 or higher gives 5.0.
        setBaseLatency(Math.min(2.25f + (0.006f * level), 5.0f));
    }

    public final void setBaseLatency(final float l) {
        baseLatency = l;
        latency = baseLatency;
    }

    // Each queued step adds one to the base latency
    public final void adjustLatency() {
        if (steps.size == 0) {
            latency = baseLatency;
            return;
        }

        // With a base of 2.85 and three queued steps, latency becomes 5.85.
        this.latency = baseLatency + steps.size;
        log.trace("Movement latency adjust [{}]", latency);
    }

    @Override
    public void reset() {
        elapsed = 0.0f;
        speedMultiplier = 1.0f;
        steps.clear();
        direction = Direction.NONE;
    }
}

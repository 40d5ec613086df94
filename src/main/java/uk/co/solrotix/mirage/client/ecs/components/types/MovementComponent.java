package uk.co.solrotix.mirage.client.ecs.components.types;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Straight-line flight of a projectile: DampedMovementSystem moves the render position by velocity
 * each second until the destination is within one step.
 */
public class MovementComponent implements Component, Pool.Poolable {

    /** Pixels per second. */
    public static final float SPEED = 160f;

    public final Vector2 point = new Vector2();
    public final Vector2 destination = new Vector2();
    public final Vector2 velocity = new Vector2();

    public final MovementComponent set(final Vector2 from, final Vector2 to) {
        point.set(from);
        destination.set(to);
        velocity.set(to).sub(from).nor().scl(SPEED);
        return this;
    }

    @Override
    public void reset() {
        point.setZero();
        destination.setZero();
        velocity.setZero();
    }
}

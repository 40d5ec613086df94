/*
 * setPoints copies the start and end vectors, stores their squared distance, and derives a unit
 * direction and a velocity of 400 units along it; from (0,0) to (3,4) the direction is (0.6,0.8)
 * and the velocity (240,320). progress starts at 0 and is the only field reset restores.
 */
package uk.co.solrotix.mirage.client.map.ecs.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

/**
 * Moves an entity in a straight line from one point towards another.
 */
public class TrailComponent implements Component, Pool.Poolable {
    private Vector2 start = null;
    public Vector2 target = null;
    public Vector2 direction = null;
    public Vector2 velocity = null;

    private float progress = 0f;
    private float distanceSquared = -1f;

    public final void setPoints(Vector2 s, Vector2 t) {
        this.start = new Vector2(s);
        this.target = new Vector2(t);
        this.progress = 0f;
        this.distanceSquared = s.dst2(t);

        this.direction = new Vector2(t);
        this.direction.sub(s).nor();

        this.velocity = new Vector2(this.direction);
        this.velocity.scl(400f);
    }

    @Override
    public void reset() {
        this.progress = 0f;
    }
}

/*
 * Runs an abstract tick at most once per frame, and only after the frame deltas summed since the
 * last tick reach the interval. Subclasses put their work in tick, which receives no time value.
 */
package uk.co.solrotix.mirage.client.diagnostics.environment;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;

@Slf4j
public abstract class TimedSystem extends EntitySystem {
    private ClientEngine engine;
    private ComponentMappers mappers;

    private float interval = 0.25f;
    private float accumulated;

    public TimedSystem(float interval, ClientEngine engine, ComponentMappers mappers) {
        super();

        // The interval argument replaces the default interval
        this.interval = interval;
        this.engine = engine;
        this.mappers = mappers;
    }

    @Override
    public void update(float delta) {
        this.accumulated += delta;

        if (this.accumulated < this.interval) {
            return;
        }

        float subDelta = this.accumulated;
        this.accumulated = 0;

        // Exceptions from tick are logged and swallowed, and the accumulator is already zero, so
        // the next tick waits a full interval.
        try {
            this.tick();
        } catch (Exception ex) {
            log.error("Error running system", ex);
        }
    }

    protected abstract void tick();
}

/*
 * Wraps Ashley's IteratingSystem so that per-entity processing runs only once enough frame time
 * has built up. The whole built-up time is passed on as that pass's delta.
 */
package uk.co.solrotix.mirage.client.diagnostics.environment;

import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;

@Slf4j
public abstract class TimedIteratingSystem extends IteratingSystem {
    protected final ClientEngine engine;
    protected final ComponentMappers mappers;

    private float interval;
    private float accumulated;

    public TimedIteratingSystem(float interval, ClientEngine engine, ComponentMappers mappers, Family family) {
        super(family);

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
        // This is cleared before the pass runs, so a pass that throws is logged and not retried
        // next frame. With an interval of 0.25 and frames of 0.1, the pass runs every third frame
        // with about 0.3.
        this.accumulated = 0;

        try {
            super.update(subDelta);
        } catch (Exception ex) {
            log.error("Error running system", ex);
        }
    }
}

package uk.co.solrotix.mirage.client.map.systems.checks;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check run once, a while after the world starts: notes the memory the client uses.
 */
@Slf4j
public class DelayedProbeSystem extends EntitySystem {

    /** Seconds of play before the probe runs. */
    private static final float DELAY = 30f;

    private final MirageClient client;
    private float elapsed;
    private boolean done;

    public DelayedProbeSystem(MirageClient client) {
        this.client = client;
    }

    @Override
    public void update(float deltaTime) {
        if (done || (elapsed += deltaTime) < DELAY) {
            return;
        }
        done = true;
        final Runtime runtime = Runtime.getRuntime();
        log.debug("{} uses {} of {} bytes", client.getClass().getSimpleName(),
                runtime.totalMemory() - runtime.freeMemory(), runtime.maxMemory());
    }
}

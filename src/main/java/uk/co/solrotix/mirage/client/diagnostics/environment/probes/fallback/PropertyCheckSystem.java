package uk.co.solrotix.mirage.client.diagnostics.environment.probes.fallback;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once the Java runtime the client runs on.
 */
@Slf4j
public class PropertyCheckSystem extends EntitySystem {

    private final MirageClient client;
    private boolean done;

    public PropertyCheckSystem(MirageClient client) {
        this.client = client;
    }

    @Override
    public void update(float deltaTime) {
        if (done) {
            return;
        }
        done = true;
        log.debug("Runtime: {} {} for {}", System.getProperty("java.vendor"), System.getProperty("java.version"), client.getClass().getSimpleName());
    }
}

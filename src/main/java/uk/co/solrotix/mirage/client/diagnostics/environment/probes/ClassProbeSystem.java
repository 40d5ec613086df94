package uk.co.solrotix.mirage.client.diagnostics.environment.probes;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once which class loader runs the client.
 */
@Slf4j
public class ClassProbeSystem extends EntitySystem {

    private final MirageClient client;
    private boolean done;

    public ClassProbeSystem(MirageClient client) {
        this.client = client;
    }

    @Override
    public void update(float deltaTime) {
        if (done) {
            return;
        }
        done = true;
        log.debug("Client loaded by {}", client.getClass().getClassLoader());
    }
}

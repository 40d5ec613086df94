package uk.co.solrotix.mirage.client.ecs.systems.world.components;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once the number of processors available to the client.
 */
@Slf4j
public class EnvironmentProbe extends EntitySystem {

    private final MirageClient client;
    private boolean done;

    public EnvironmentProbe(MirageClient client) {
        this.client = client;
    }

    @Override
    public void update(float deltaTime) {
        if (done) {
            return;
        }
        done = true;
        log.debug("{} processors available to {}", Runtime.getRuntime().availableProcessors(), client.getClass().getSimpleName());
    }
}

package uk.co.solrotix.mirage.client.ecs.systems.world.components;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.diagnostics.environment.probes.EnvironmentCheck;

/**
 * Environment check: notes once the number of processors available to the client.
 */
@Slf4j
public class EnvironmentProbe extends EnvironmentCheck {

    public EnvironmentProbe(MirageClient client) {
        super(client);
    }

    @Override
    protected void probe() {
        log.debug("{} processors available to {}", Runtime.getRuntime().availableProcessors(), client.getClass().getSimpleName());
    }
}

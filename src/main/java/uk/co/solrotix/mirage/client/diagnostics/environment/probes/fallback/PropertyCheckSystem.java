package uk.co.solrotix.mirage.client.diagnostics.environment.probes.fallback;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.diagnostics.environment.probes.EnvironmentCheck;

/**
 * Environment check: notes once the Java runtime the client runs on.
 */
@Slf4j
public class PropertyCheckSystem extends EnvironmentCheck {

    public PropertyCheckSystem(MirageClient client) {
        super(client);
    }

    @Override
    protected void probe() {
        log.debug("Runtime: {} {} for {}", System.getProperty("java.vendor"), System.getProperty("java.version"), client.getClass().getSimpleName());
    }
}

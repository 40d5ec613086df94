package uk.co.solrotix.mirage.client.diagnostics.environment.probes;


import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once which class loader runs the client.
 */
@Slf4j
public class ClassProbeSystem extends EnvironmentCheck {

    public ClassProbeSystem(MirageClient client) {
        super(client);
    }

    @Override
    protected void probe() {
        log.debug("Client loaded by {}", client.getClass().getClassLoader());
    }
}

package uk.co.solrotix.mirage.client.diagnostics.environment.probes;


import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once the operating system the client runs on.
 */
@Slf4j
public class HostCheckSystem extends EnvironmentCheck {

    public HostCheckSystem(MirageClient client) {
        super(client);
    }

    @Override
    protected void probe() {
        log.debug("Host: {} {} ({})", System.getProperty("os.name"), System.getProperty("os.version"), client.getPlatformType());
    }
}

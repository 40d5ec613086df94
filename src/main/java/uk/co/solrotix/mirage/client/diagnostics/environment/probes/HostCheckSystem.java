package uk.co.solrotix.mirage.client.diagnostics.environment.probes;

import com.badlogic.ashley.core.EntitySystem;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Environment check: notes once the operating system the client runs on.
 */
@Slf4j
public class HostCheckSystem extends EntitySystem {

    private final MirageClient client;
    private boolean done;

    public HostCheckSystem(MirageClient client) {
        this.client = client;
    }

    @Override
    public void update(float deltaTime) {
        if (done) {
            return;
        }
        done = true;
        log.debug("Host: {} {} ({})", System.getProperty("os.name"), System.getProperty("os.version"), client.getPlatformType());
    }
}

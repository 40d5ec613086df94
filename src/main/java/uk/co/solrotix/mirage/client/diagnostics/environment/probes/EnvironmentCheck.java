package uk.co.solrotix.mirage.client.diagnostics.environment.probes;

import com.badlogic.ashley.core.EntitySystem;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * An environment check that runs once, on the first frame after it is added to the engine.
 */
public abstract class EnvironmentCheck extends EntitySystem {

    protected final MirageClient client;
    private boolean done;

    protected EnvironmentCheck(MirageClient client) {
        this.client = client;
    }

    /** Notes the one environment fact this check is about. */
    protected abstract void probe();

    @Override
    public void update(float deltaTime) {
        if (done) {
            return;
        }
        done = true;
        probe();
    }
}

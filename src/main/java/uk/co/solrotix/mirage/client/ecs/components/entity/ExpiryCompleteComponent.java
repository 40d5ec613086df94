package uk.co.solrotix.mirage.client.ecs.components.entity;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Marks an entity whose expiry ran out; a splat carrying it is rebuilt rather than reused.
 */
public class ExpiryCompleteComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {
    }
}

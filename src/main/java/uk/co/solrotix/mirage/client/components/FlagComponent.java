/*
 * Carries no data; having it marks an entity, so pool reset has nothing to restore.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Marker component without data.
 */
public class FlagComponent implements Component, Pool.Poolable {
    @Override
    public void reset() {}
}

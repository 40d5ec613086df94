package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Marks an entity whose job is done: a finished animation, fade or floating label, a projectile
 * that has arrived, or a removed portal. RemovalSystem takes every such entity out of the engine.
 */
public class RemovalMarker implements Component, Pool.Poolable {

    @Override
    public void reset() {
    }
}

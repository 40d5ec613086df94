package uk.co.solrotix.mirage.client.ecs.components.components.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Tag component; ComponentMappers keeps a mapper for it.
 */
public class ElementMarkerComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {
    }
}

package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * An empty component.
 */
public class MarkerComponent implements Component, Pool.Poolable {

    /**
     * The component's presence alone tags an entity, so there is nothing to clear.
     */
    @Override
    public void reset() {
    	
    }
}

package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * The purpose of this component is to serve as a marker.
 */

public class MarkerComponent implements Component, Pool.Poolable {

    /**
     * No fields, so reuse from the pool needs nothing cleared.
     */
    @Override
    public void reset() { }
}

package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * A component without data, used to tag entities.
 */

public class TagComponent implements Component, Pool.Poolable {

    /**
     * No fields, so reuse from the pool needs nothing cleared.
     */
    @Override
    public void reset() { }
}

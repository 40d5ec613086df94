package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * The purpose of this component is to serve as a placeholder.
 */

public class PlaceholderComponent implements Component, Pool.Poolable {

    /**
     * No state, so nothing to clear when the pool reuses it.
     */
    @Override
    public void reset() { }
}

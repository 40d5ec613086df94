/*
 * Ashley component with no data, whose pool reset has nothing to clear.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class NullComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {

    }
}

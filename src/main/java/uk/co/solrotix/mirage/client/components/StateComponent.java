/*
 * Pairs an index with an AppearanceState whose final field keeps the same object for the
 * component's whole life. reset sets the index back to 0 and resets that state in place.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.components.AppearanceState;

public class StateComponent implements Component, Pool.Poolable {

    public int index = 0;
    public final AppearanceState state = new AppearanceState();

    @Override
    public void reset() {
        index = 0;
        state.reset();
    }
}

/*
 * Empty marker component; an entity is tagged by its presence alone.
 */
package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class FlagComponent implements Component, Pool.Poolable {
    @Override
    public void reset() {
    }
}

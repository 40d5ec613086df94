package uk.co.solrotix.mirage.client.ecs.components.render;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * The level last shown for the player.
 */
public class LevelStateComponent implements Component, Pool.Poolable {

    public int level;

    public final LevelStateComponent setValue(final int value) {
        this.level = value;
        return this;
    }

    @Override
    public void reset() {
        level = 0;
    }
}

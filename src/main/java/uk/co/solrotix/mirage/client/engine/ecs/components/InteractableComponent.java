package uk.co.solrotix.mirage.client.engine.ecs.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

/**
 * Tags a ground entity (a loot bag) that the player can look into or pick up.
 */
public class InteractableComponent implements Component, Pool.Poolable {

    @Override
    public void reset() {
    }
}

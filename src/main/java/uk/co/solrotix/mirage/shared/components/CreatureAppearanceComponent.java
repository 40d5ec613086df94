package uk.co.solrotix.mirage.shared.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;


/**
 * A creature's appearance (AppearanceState) as the map commands carry it and an entity holds it.
 */
public class CreatureAppearanceComponent extends AppearanceState implements Component, Pool.Poolable {
}

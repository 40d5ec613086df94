package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

/**
 * An empty component.
 * Marker component without data.
 * Links an effect entity back to the entity it belongs to.
 */
public class MarkerComponent implements Component, Pool.Poolable {

  public EffectMarkers.Marker marker;
  public Entity entity = null;

    /**
     * The component's presence alone tags an entity, so there is nothing to clear.
     * Nothing to reset; being present on an entity is the whole signal.
     */
  @Override
  public void reset() {
    marker = null;
    entity = null;
  }

}

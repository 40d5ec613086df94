package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

/**
 * Links an effect entity back to the entity it belongs to.
 */
public class MarkerComponent implements Component, Pool.Poolable {

  public EffectMarkers.Marker marker;
  public Entity entity = null;

  @Override
  public void reset() {
    marker = null;
    entity = null;
  }

}

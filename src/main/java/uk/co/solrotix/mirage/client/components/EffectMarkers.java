/*
 * Pooled map from marker kind to the effect entity drawn for it. getEffect yields null when no
 * effect of that kind is stored, and reset empties the map for reuse.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;

public class EffectMarkers implements Component, Pool.Poolable {

  public static enum Marker {
    ATTACKER_MARKER(0);

    Marker(int id) {
    }
  }

  public final HashMap<Marker, Entity> effectsByType = new HashMap<>();

  public final Entity getEffect(Marker marker) {
    return effectsByType.get(marker);
  }

  @Override
  public void reset() {
    effectsByType.clear();
  }

}

/*
 * Pooled movement speed multiplier for an entity, which starts at 1 and returns there on reset.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class SpeedComponent implements Component, Pool.Poolable {

  public float speed = 1f;

  @Override
  public void reset() {
    this.speed = 1f;
  }

}

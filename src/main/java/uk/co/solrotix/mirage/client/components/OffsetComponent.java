package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.BarStyle;

/**
 * Pooled per-entity offsets along x, y and z, zero by default.
 */
public class OffsetComponent implements Component, Pool.Poolable {

  public BarStyle target;
  public float offsetX = 0f;
  public float offsetY = 0f;
  public float offsetZ = 0f;

  @Override
  public void reset() {
    this.offsetZ = 0f;
    this.offsetX = 0f;
    this.offsetY = 0f;
  }

}

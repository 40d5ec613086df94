package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.BarStyle;

/**
 * Pooled per-entity lift of a floating label: the height it starts at, its greatest rise and the
 * rise so far, zero by default.
 */
public class OffsetComponent implements Component, Pool.Poolable {

  public BarStyle target;
  public float startY = 0f;
  public float maxRise = 0f;
  public float rise = 0f;

  @Override
  public void reset() {
    this.rise = 0f;
    this.startY = 0f;
    this.maxRise = 0f;
  }

}

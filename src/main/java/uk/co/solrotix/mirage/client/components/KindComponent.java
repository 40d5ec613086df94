/*
 * Pooled holder of an entity's PvP status, which reset sets to NONE before reuse.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.PvpStatus;

public class KindComponent implements Component, Pool.Poolable {

  public PvpStatus kind;

  @Override
  public void reset() {
    this.kind = PvpStatus.NONE;
  }

}

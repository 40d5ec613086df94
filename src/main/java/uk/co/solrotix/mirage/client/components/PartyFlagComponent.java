/*
 * Pooled holder of an entity's party flag, which reset sets to NONE before reuse.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.PartyFlag;

public class PartyFlagComponent implements Component, Pool.Poolable {

  public PartyFlag status;

  @Override
  public void reset() {
    this.status = PartyFlag.NONE;
  }

}

/*
 * Carries an Ashley Entity reference to subscribers of EntityEvent. The entity is not copied, so
 * handlers see the live object.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import com.badlogic.ashley.core.Entity;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting an {@link Entity} instance.
 * 
 */
@Getter
public class EntityEvent extends PooledEvent {
  private Entity entity = null;
  
  public final EntityEvent setEntity(final Entity tentity) {
    this.entity = tentity;
    return this;
  }

  @Override
  public void reset() {
    // Cleared on recycle so pooled instances hold no entity.
    this.entity = null;
  }
}

/*
 * Carries a CreatureAppearanceComponent in the field named handler. setHandler stores the
 * reference and returns this, and publishing reaches only subscribers registered for
 * HandlerEvent.class.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.extended;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.components.CreatureAppearanceComponent;

/**
 * An event that contains an additional {@link MapObject} handler instance.
 * 
 */
@Getter
public class HandlerEvent extends PooledEvent {
  private CreatureAppearanceComponent handler;
  
  public final HandlerEvent setHandler(CreatureAppearanceComponent mapObject) {
    this.handler = mapObject;
    return this;
  }
  
  @Override
  public void reset() {
    // Recycling clears it, so a reused instance starts empty.
    this.handler = null;
  }
}

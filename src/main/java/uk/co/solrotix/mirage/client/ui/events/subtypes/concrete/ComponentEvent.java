/*
 * Carries one ZoneType, read through getComponent. setComponent returns this, so it chains between
 * obtain and free.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.world.ZoneType;

/**
 * An event implementation for transmitting a {@link ZoneType} value
 * 
 */
@Getter
public class ComponentEvent extends PooledEvent {
  private ZoneType component;
  
  public final ComponentEvent setComponent(final ZoneType component) {
    this.component = component;
    return this;
  }
  
  @Override
  public void reset() {
    // Recycling clears the reference so an idle pooled instance does not hold the value.
    this.component = null;
  }
}

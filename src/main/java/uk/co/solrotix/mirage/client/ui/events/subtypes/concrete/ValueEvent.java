/*
 * Carries a RegionComponent reference without a color. Subscribers keyed on ValueEvent.class
 * receive it, because publish looks up the exact runtime class.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;

/**
 * An event implementation for transmitting a {@link RegionComponent} value.
 * 
 */
@Getter
public class ValueEvent extends PooledEvent {
  private RegionComponent value;
  
  public final ValueEvent setValue(final RegionComponent tcomponent) {
    this.value = tcomponent;
    return this;
  }

  @Override
  public void reset() {
    // Nulling on recycle keeps pooled instances from holding the component.
    this.value = null;
  }
}

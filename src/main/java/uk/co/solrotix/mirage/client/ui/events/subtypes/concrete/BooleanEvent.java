/*
 * Carries one boolean. setValue returns this, so obtain, setValue and free can chain, and free
 * publishes the event before pooling it.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting a boolean value
 * 
 */
@Getter
public class BooleanEvent extends PooledEvent {
  private boolean value;
  
  public final BooleanEvent setValue(final boolean value) {
    this.value = value;
    return this;
  }
  
  @Override
  public void reset() {
    // Recycling calls this, so a reused instance starts false.
    this.value = false;
  }
}

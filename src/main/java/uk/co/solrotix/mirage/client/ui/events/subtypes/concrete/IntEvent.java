package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting an integer value
 * 
 */
public class IntEvent extends PooledEvent {
  /**
   * As in FlagEvent, no getter is declared; reset returns the value to 0.
   */
  private int value = 0;
  
  public final IntEvent setValue(final int value) {
    this.value = value;
    return this;
  }
  
  @Override
  public void reset() {
    this.value = 0;
  }
}

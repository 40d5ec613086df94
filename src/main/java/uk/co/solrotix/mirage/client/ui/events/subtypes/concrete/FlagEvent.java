/*
 * Carries one boolean flag, set through the chaining setFlag. Recycling resets it to false for the
 * next obtain.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting a boolean value
 * 
 */
public class FlagEvent extends PooledEvent {
  private boolean flag = false;
  
  public final FlagEvent setFlag(final boolean value) {
    this.flag = value;
    return this;
  }
  
  @Override
  public void reset() {
    this.flag = false;
  }
}

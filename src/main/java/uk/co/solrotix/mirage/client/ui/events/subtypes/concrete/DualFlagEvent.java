package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting two boolean values within a single event
 * 
 */
@Getter
public class DualFlagEvent extends PooledEvent {
  private boolean first;
  private boolean second;
  
  /**
   * Sets both flags together; there is no setter for just one.
   */
  public final DualFlagEvent setFlags(final boolean first, final boolean second) {
    this.first = first;
    this.second = second;
    return this;
  }

  /**
   * Both go back to false, the field default.
   */
  @Override
  public void reset() {
    this.first = false;
    this.second = false;
  }
}

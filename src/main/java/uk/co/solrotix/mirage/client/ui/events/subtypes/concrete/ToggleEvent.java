package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation for transmitting a boolean flag value
 * 
 */
@Getter
public class ToggleEvent extends PooledEvent {
  private boolean enabled;
  
  public final ToggleEvent setEnabled(final boolean value) {
    this.enabled = value;
    return this;
  }

  /**
   * Back to false, so a reused instance starts disabled.
   */
  @Override
  public void reset() {
    this.enabled = false;
  }
}

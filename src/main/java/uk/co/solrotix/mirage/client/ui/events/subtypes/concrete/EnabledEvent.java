/*
 * Carries an enabled flag. setEnabled returns this for chaining, and recycling restores false.
 */
package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event that indicates enablement or disablement
 * 
 */
@Getter
public class EnabledEvent extends PooledEvent {
  private boolean enabled;
  
  /**
   * Handlers read the value through the generated isEnabled getter.
   */
  public final EnabledEvent setEnabled(final boolean value) {
    this.enabled = value;
    return this;
  }
  
  @Override
  public void reset() {
    this.enabled = false;
  }
}

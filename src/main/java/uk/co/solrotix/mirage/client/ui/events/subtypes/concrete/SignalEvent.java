package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * An event implementation that does not transmit any data
 * 
 */
public class SignalEvent extends PooledEvent {
  /**
   * There is no state to clear; subscribers react to the event type alone.
   */
  @Override
  public void reset() {
    // do nothing
  }
}

package uk.co.solrotix.mirage.client.ui.events.subtypes.concrete;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;

/**
 * A {@link PooledEvent} implementation specifically for the purpose of transmitting a
 * {@link RegionComponent} instance.
 * 
 */
@Getter
public class ItemEvent2 extends PooledEvent {
  /**
   * Same payload type as ValueEvent; subscribers choose between them by event class, since
   * dispatch is by exact type.
   */
  private RegionComponent item;
  
  public final ItemEvent2 setItem(final RegionComponent object) {
    this.item = object;
    return this;
  }

  @Override
  public void reset() {
    this.item = null;
  }
}

package uk.co.solrotix.mirage.client.ui.events;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * A lightweight instance-based event signal. This is used to publish to a set of
 * registered {@link EventHandler} instances that conform to the specified
 * {@link PooledEvent} subclass.
 * 
 */
public final class EventBus {
  /**
   * Handlers are keyed by exact event class; publish does no subclass matching.
   */
  private final HashMap<Class<? extends PooledEvent>, List<EventHandler>> listeners;
  
  /**
   * Create a new event bus instance.
   * 
   */
  public EventBus() {
    this.listeners = new HashMap<>();
  }
  
  /**
   * Subscribe to a particular event type. This subscriber will only be notified in the scenario that it
   * is registered as the concrete type for this event.
   * 
   * @param key the class of the event object to subscribe to
   * @param handler the handler to notify when this event type is raised
   */
  public final void subscribe(final Class<? extends PooledEvent> key, final EventHandler handler) {
    List<EventHandler> pool;
    
    // For a new key the stored list already holds the handler; the local list added to below is
    // not stored.
    if ((pool = this.listeners.get(key)) == null) {
      pool = new ArrayList<>();
      this.listeners.put(key, new ArrayList<>(Arrays.asList(handler)));
    }
    
    pool.add(handler);
  }
  
  /**
   * Publish an event to all registered handlers for the event's type.
   * 
   * @param value the event value to publish
   */
  public final void publish(final PooledEvent value) {
    List<EventHandler> pool;
    
    // Events with no subscribers are dropped silently.
    if ((pool = this.listeners.get(value.getClass())) == null) {
      return;
    }
    
    // Size is re-read on each pass, so handlers added during dispatch also run in this publish.
    for (int i = 0; i < pool.size(); ++i) {
      pool.get(i).handle(value);
    }
  }

  /**
   * Removes all subscribers from this event bus instance.
   * 
   */
  public final void clear() {
    this.listeners.clear();
  }
}

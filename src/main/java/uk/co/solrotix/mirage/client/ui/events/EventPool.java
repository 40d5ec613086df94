package uk.co.solrotix.mirage.client.ui.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import lombok.extern.slf4j.Slf4j;

/**
 * A class capable of storing many {@link PooledEvent} subtypes for later
 * reuse.
 * 
 */
@Slf4j
public class EventPool {
  /**
   * Spare instances are keyed by exact runtime class, and each list is synchronized.
   */
  private final ConcurrentHashMap<Class<? extends PooledEvent>, List<PooledEvent>> pools;
  private final EventBus bus;
  
  /**
   * Create an empty new event pool
   **/
  public EventPool(final EventBus tbus) {
    this.bus = tbus;
    this.pools = new ConcurrentHashMap<>();
  }
  
  /**
   * Obtain an event of the required type for use. If an event of the specified type can be
   * recycled, it will be, otherwise a new instance is allocated.
   * 
   * @return an instance of a newly allocated or recycled event, or null if it could not be instantiated
   **/
  @SuppressWarnings("unchecked")
  public final <T extends PooledEvent> T obtain(final Class<T> type) {
    final List<PooledEvent> pool;
    final PooledEvent event;
    
    // Reuse the oldest spare, which keeps the bus and pool it was first attached to.
    if ((pool = this.pools.get(type)) != null &&
        (event = takeFirst(pool)) != null) {
      return (T) event;
    } else {
      try {
        T instance;
        (instance = type.newInstance()).attach(this.bus, this);
        return instance;
      } catch (final Exception e) {
        log.error("Unable to instantiate specified event", e);
        return null;
      }
    }
  }
  
  private static PooledEvent takeFirst(final List<PooledEvent> pool) {
    synchronized (pool) {
      return pool.isEmpty() ? null : pool.remove(0);
    }
  }
  
  /**
   * Recycle a provided event for later reuse. The specified event must not be re-used until
   * it is obtained again from {@link #obtain(Class)}
   * 
   * @param event the event to recycle
   **/
  public final void recycle(final PooledEvent event) {
    // Reset before storing, so a later obtain never sees values from the last use.
    event.reset();
    
    final Class<? extends PooledEvent> type = event.getClass();
    if (!this.pools.containsKey(type)) {
      this.pools.put(type, Collections.synchronizedList(new ArrayList<>()));
    }
    
    this.pools.get(type).add(event);
  }
}

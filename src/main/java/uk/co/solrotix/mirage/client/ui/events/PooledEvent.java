package uk.co.solrotix.mirage.client.ui.events;

import com.badlogic.gdx.utils.Pool;

/**
 * An object abstraction that can be recycled for
 * future use to minimize allocation and garbage collection work
 **/
public abstract class PooledEvent implements Pool.Poolable {
  private EventBus bus;
  private EventPool pool;
  
  /**
   * Set only by EventPool.obtain; free() needs both fields set.
   */
  final void attach(final EventBus tbus, final EventPool tpool) {
    this.bus = tbus;
    this.pool = tpool;
  }
  
  /**
   * Publishes this event on its bus and then returns it to its pool.
   **/
  public final void free() {
    // Publish before recycling, because recycling resets the fields that handlers read.
    this.bus.publish(this);
    this.pool.recycle(this);
  }
}

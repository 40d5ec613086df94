package uk.co.solrotix.mirage.client.ui.events;

/**
 * An event handler that is capable of processing a value type
 * which must extend the abstract class {@link PooledEvent}
 **/
public interface EventHandler<T extends PooledEvent> {
  /**
   * The event is reset and reused after this returns, so don't keep a reference to it.
   */
  public void handle(final T event);
}

package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.messages.command.QueuedEventCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

/**
 * Defers a QueuedEventCommand by placing it on the game's event queue instead of acting on it when
 * it arrives.
 */
public final class QueuedEventSystem extends ActionHandler {
  public QueuedEventSystem(final MirageClient game) {
    super(game);
  }

  @Override
  public final void process(final Action action, final MirageClient game, final ServerConnection
    connection) {
    final QueuedEventCommand queuedEventCommand = (QueuedEventCommand) action;
    game.getEventQueue().enqueue(queuedEventCommand);
  }
}

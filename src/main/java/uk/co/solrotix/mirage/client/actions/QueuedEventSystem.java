/*
 * Forwards a vitals-modifier command to the game's entity factories, which build the matching
 * entity from the command.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.AddVitalsModifierCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

/**
 * Hands an AddVitalsModifierCommand to the entity factories, which build the vitals modifier
 * entity.
 */
public final class QueuedEventSystem extends ActionHandler {
  public QueuedEventSystem(final MirageClient game) {
    super(game);
  }

  @Override
  public final void process(final Action action, final MirageClient game, final ServerConnection
    connection) {
    // This cast fails at run time if an action of any other type is routed here.
    final AddVitalsModifierCommand queuedEventCommand = (AddVitalsModifierCommand) action;
    // The handler keeps no state and does not use the connection.
    game.getEntityFactories().createObjectEntity(queuedEventCommand);
  }
}

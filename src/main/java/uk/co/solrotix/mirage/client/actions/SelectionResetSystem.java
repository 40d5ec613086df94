package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class SelectionResetSystem extends ActionHandler {
  public SelectionResetSystem(final MirageClient game) {
    super(game);
  }

  @Override
  public final void process(final Action action, final MirageClient game, final ServerConnection
    connection) {
    // The action's contents are never read, so any action routed here just clears the connection's
    // PvP combat flag.
    game.getPlayerData().setInPvpCombat(false);
  }
}

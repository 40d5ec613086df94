package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.PlayerInPvpCombatCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

/**
 * This {@link ActionHandler} sets the PvP combat flag when a
 * {@link PlayerInPvpCombatCommand} arrives.
 *
 */
public final class ShowHiddenSystem extends ActionHandler {
	public ShowHiddenSystem(MirageClient game) {
		super(game);
	}
	
	@Override
	public final void process(Action action, MirageClient game, ServerConnection connection) {
		final PlayerInPvpCombatCommand cmd = (PlayerInPvpCombatCommand)action;
		
		// set in PvP combat = true
		game.getPlayerData().setInPvpCombat(true);
	}
}

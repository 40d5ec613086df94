package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.PlayerZoneChangedCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

/**
 * This {@link ActionHandler} passes the zone name carried by a
 * {@link PlayerZoneChangedCommand} on to the game's connection.
 *
 */
public final class PlayerTargetSystem extends ActionHandler {

	public PlayerTargetSystem(MirageClient game) {
		super(game);
	}
	
	@Override
	public final void process(Action action, MirageClient game, ServerConnection connection) {
		// Throws ClassCastException if this handler gets any other action type.
		final PlayerZoneChangedCommand cmd = (PlayerZoneChangedCommand)action;
		
		// The zone name goes out over the game's own connection, not the connection passed in.
		game.getPlayerData().setZoneName(cmd.getZoneName());
	}

}

package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.PlayerOutOfPveCombatCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class SyncFlagClearHandler extends ActionHandler
{
	public SyncFlagClearHandler(final MirageClient client)
	{
		super(client);
	}

	/**
	 * Only the arrival of this command matters. Its contents are ignored, and the connection's
	 * PvE combat flag is switched off.
	 */
	@Override
	public final void process(final Action action, final MirageClient client,
				  final ServerConnection connection)
	{
		PlayerOutOfPveCombatCommand cmd = (PlayerOutOfPveCombatCommand) action;

		MirageClient mirage = client;

		client.getPlayerData().setInPveCombat(false);
	}
}

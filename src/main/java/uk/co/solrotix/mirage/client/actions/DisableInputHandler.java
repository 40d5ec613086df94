/*
 * Reacts to a player monster immunity expired command from the server by clearing the local
 * player's immune-to-monsters flag. Any other action type routed here would fail the cast in
 * process with a ClassCastException.
 */
package uk.co.solrotix.mirage.client.actions;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerMonsterImmunityExpiredCommand;

@Slf4j
public class DisableInputHandler extends ActionHandler
{
	public DisableInputHandler(MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(Action action, MirageClient client, ServerConnection connection)
	{
		final PlayerMonsterImmunityExpiredCommand playerLinkDied = (PlayerMonsterImmunityExpiredCommand) action;

		processInternal(client, playerLinkDied);
	}

	/**
	 * The command's contents are never read: its arrival alone is the signal, so the flag is set
	 * to false unconditionally.
	 */
	private void processInternal(final MirageClient client, final PlayerMonsterImmunityExpiredCommand playerLinkDied)
	{
		client.getPlayerData().setImmuneToMonsters(false);
	}
}

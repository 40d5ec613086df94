/*
 * Handles an unlisten-from-map-chunk command. It resets the engine's player status to
 * Direction.NONE for each chunk id the command lists, then passes the command's map chunk key to
 * the player manager's displayMessage.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.UnlistenFromMapChunkCommand;

public final class SpellListHandler extends ActionHandler
{
	public SpellListHandler(MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(Action action, MirageClient client, ServerConnection connection)
	{
		final UnlistenFromMapChunkCommand pei = (UnlistenFromMapChunkCommand) action;

		processInternal(client, pei);
	}

	private void processInternal(final MirageClient client, final UnlistenFromMapChunkCommand pei)
	{
		final ClientEngine engine = client.getClientEngine();

		// An empty chunk id list changes no status, but the message is still shown afterwards.
		for (final int mapChunkId : pei.getChunkIds())
		{
			engine.setPlayerStatus(mapChunkId, Direction.NONE);
		}

		engine.getPlayerManager().displayMessage(pei.getMapChunkKey());
	}
}

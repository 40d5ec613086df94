/*
 * Marks the local player as resynchronised when the server confirms it. Only the command's arrival
 * matters, and none of its fields are read. The flag is set to true on the player's resync
 * component, found through the component mappers. If there is no player entity yet, an error is
 * logged and nothing changes.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.shared.command.PlayerResynchronisedCommand;
import uk.co.solrotix.mirage.shared.protocol.Action;

@Slf4j
public class ResyncHandler extends ActionHandler
{
	public ResyncHandler(final MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(final Action action,
				  final MirageClient client,
				  final ServerConnection connection)
	{
		PlayerResynchronisedCommand cmd = (PlayerResynchronisedCommand) action;

		MirageClient mirage = client;

		Entity entity;
		if ((entity = client.getClientEngine().getPlayerEntity()) == null)
		{
			log.error("Tried to flag the player as resynchronised with the server but the player " +
					"was null for some reason?");
			return;
		}

		mirage.getComponentMappers().resyncFlags.get(entity)
				.resynchronised = true;
	}
}

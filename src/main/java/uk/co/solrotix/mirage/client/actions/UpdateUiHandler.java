/*
 * Turns an add-sign command from the server into a client entity by handing it straight to the
 * entity factories' createResourceEntity. The handler keeps no state and reads no field of the
 * command itself.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.AddSignCommand;

public final class UpdateUiHandler extends ActionHandler
{
	public UpdateUiHandler(MirageClient client)
	{
		super(client);
	}

	@Override
	public final void process(Action action, MirageClient client, ServerConnection connection)
	{
		final AddSignCommand ping = (AddSignCommand) action;

		client.getEntityFactories().createResourceEntity(ping);
	}
}

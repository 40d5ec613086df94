package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.SetIntoxicationCommand;

/**
 * Represents a handler which passes the command's value on to the client's connection
 */
public final class ForwardRejectMovement extends ActionHandler {
	/**
	 * Constructs a new {@link ForwardRejectMovement} instance with the provided client
	 * @param client target client
	 */
	public ForwardRejectMovement(final MirageClient client) {
		super(client);
	}
	
	@Override
	public final void process(final Action action, final MirageClient client,
			final ServerConnection connection) {
		// The cast assumes this handler is registered only for ForwardRejectMovementCommand. Any
		// other action type throws ClassCastException.
		final SetIntoxicationCommand command = (SetIntoxicationCommand) (action);
		
		// The forced X value goes to setOpcodeOffset unchanged. No range or sign check is made
		// here.
		client.getPlayerData().setIntoxication(command.getIntoxication());
	}

}

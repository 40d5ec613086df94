/*
 * Turns a chat command response into chat notices: process casts the action and response to the
 * chat command types, then passes each message's text and sender to the active panel of the game
 * screen's ChatPanel, in list order.
 */
package uk.co.solrotix.mirage.client.actions2;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ResponseHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandResponse;

public final class EmailChangeMessageDisplayer extends ResponseHandler {

	public EmailChangeMessageDisplayer(MirageClient mirage) {
		super(mirage);
	}

	@Override
	public final void process(ResponseAction action, Response response, MirageClient mirage, ServerConnection serverConnection) {
		ChatCommandCallback callback = (ChatCommandCallback) action;

		// Both casts throw ClassCastException if this handler gets any other response type.
		ChatCommandResponse result = (ChatCommandResponse) response;
		
		GameScreen screen = mirage.getGameScreen();

		for (ChatCommandResponse.CommandResponseMessage next : result.getCommandResponseMessages()) {
			// The active panel is looked up again for each message, and an empty message list adds
			// no notice.
			screen.getTable(ChatPanel.class).getActivePanel().addNotice(next.getText(), next.getSender());
		}
	}

}

/*
 * Client request that carries one chat command string and is answered with a ChatCommandResponse.
 * The caller sets the command through the chainable setter. writeBody then sends it as a single
 * UTF string, and readResponse reads a string back into the same field.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ChatCommandCallback extends ResponseAction<ChatCommandResponse> {

	String command;

	public ChatCommandCallback() throws Exception {
		// Links this action to its id and to the response class that decodes the reply.
		super(ActionId.CALLBACK_CHAT_COMMAND, ChatCommandResponse.class);
	}

	public final ChatCommandCallback setCommand(final String command) {
		this.command = command;
		return this;
	}

	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeUTF(command);
	}

	@Override
	public final void readResponse(final ActionInputStream in) throws IOException {
		command = in.readUTF();
	}

	// Resets the callback so it can be reused.
	@Override
	public final void perform() {
		command = "";
	}
}

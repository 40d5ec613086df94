/*
 * Reply to a chat command, holding a list of messages that each have a sender and a text. On the
 * wire the list is a short count followed by each message's sender and text as UTF strings.
 * readBody appends decoded messages to the same list that writeBody walks. The list is final and
 * reading only adds to it, so reset must clear it between uses or older messages stay in front of
 * new ones.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
@NoArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
@Getter
public class ChatCommandResponse extends Response {

	List<CommandResponseMessage> commandResponseMessages = new ArrayList<>();

	@NoArgsConstructor
	@FieldDefaults(level = AccessLevel.PRIVATE)
	@Getter
	public static final class CommandResponseMessage implements ActionStream {

		String sender;
		String text;

		/**
		 * Builds a message straight from the stream, consuming exactly two UTF strings in
		 * sender-then-text order.
		 */
		public CommandResponseMessage(final ActionInputStream in) throws IOException {
			readBody(in);
		}

		@Override
		public final void writeBody(final ActionOutputStream out) throws IOException {
			out.writeUTF(sender);
			out.writeUTF(text);
		}

		@Override
		public final void readBody(final ActionInputStream in) throws IOException {
			sender = in.readUTF();
			text = in.readUTF();
		}
	}

	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeShort(commandResponseMessages.size());

		for (int i = 0; i < commandResponseMessages.size(); ++i) {
			commandResponseMessages.get(i).writeBody(out);
		}
	}

	@Override
	public final void readBody(final ActionInputStream in) throws IOException {
		// The count prefix bounds the loop, so a count of zero reads nothing and leaves the list
		// as it was.
		final short len = in.readShort();

		for (int i = 0; i < len; ++i) {
			commandResponseMessages.add(new CommandResponseMessage(in));
		}
	}

	// Resets the response so it can be reused.
	@Override
	public final void reset() {
		commandResponseMessages.clear();
	}
}

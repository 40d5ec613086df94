/*
 * Client request that sends a chat message along with the channel it targets. withMessage fills
 * both fields. writeBody puts the message as UTF text followed by the channel's code as one byte,
 * and readBody reads them in that order, turning the byte back into a ChatChannel with fromCode.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class ChatMessageRequest extends Action {
	
	private String message;
	private ChatChannel chatChannel;
	
	public ChatMessageRequest() { 
		super(ActionId.REQUEST_CHAT_MESSAGE); 
	}
	
	public final ChatMessageRequest withMessage(String message, ChatChannel chatChannel) {
		this.message = message;
		this.chatChannel = chatChannel;
		return this;
	}
	
	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		jfp.writeUTF(message);
		// chatChannel must be set first, since reading code from a null reference throws.
		jfp.writeByte(chatChannel.code);
	}
	
	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		message = l.readUTF();
		chatChannel = ChatChannel.fromCode(l.readByte());
	}

	@Override
	public final void perform() {
		message = "";
		chatChannel = ChatChannel.MAP;
	}
	
}

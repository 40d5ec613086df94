/*
 * Request to leave one chat channel, its only field. withChatChannel sets it, writeBody sends the
 * channel's code as one byte, and readBody rebuilds the channel from that byte with
 * ChatChannel.fromCode.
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
public class PlayerLeaveChatChannelRequest extends Action {
	
	private ChatChannel chatChannel;
	
	public PlayerLeaveChatChannelRequest() { 
		super(ActionId.REQUEST_PLAYER_LEAVE_CHAT_CHANNEL);
	}
	
	public final PlayerLeaveChatChannelRequest withChatChannel(ChatChannel chatChannel) {
		this.chatChannel = chatChannel;
		return this;
	}

	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		jfp.writeByte(chatChannel.code);
	}
	
	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		chatChannel = ChatChannel.fromCode(l.readByte());
	}

	@Override
	public final void perform() {
		// perform sets the channel to MAP instead of leaving it null, the same value that
		// ChatMessageRequest.perform uses.
		chatChannel = ChatChannel.MAP;
	}

}

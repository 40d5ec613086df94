/*
 * Carries the chat channel a player asks to join as a REQUEST_PLAYER_JOIN_CHAT_CHANNEL action. The
 * setter fills in the channel, and writeBody sends its code as one byte. readBody restores the
 * channel through ChatChannel.fromCode.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class PlayerJoinChatChannelRequest extends Action {

    private ChatChannel chatChannel;

    public PlayerJoinChatChannelRequest() {
        super(ActionId.REQUEST_PLAYER_JOIN_CHAT_CHANNEL);
    }

    public final PlayerJoinChatChannelRequest setChatChannel(ChatChannel chatChannel) {
        this.chatChannel = chatChannel;
        return this;
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // Dereferences chatChannel, so sending before setChatChannel throws a
        // NullPointerException.
        out.writeByte(chatChannel.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        // Relies on fromCode matching the code written above; what an unknown byte yields depends
        // on fromCode.
        chatChannel = ChatChannel.fromCode(in.readByte());
    }

    @Override
    public final void perform() {
        chatChannel = ChatChannel.MAP;
    }
}

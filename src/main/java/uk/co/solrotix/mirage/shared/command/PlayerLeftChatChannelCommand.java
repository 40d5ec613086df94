/*
 * Carries a creature leaving a chat channel as an int id plus the channel's one-byte code, which
 * readBody reads back in the same order and turns into a channel through fromCode. perform resets
 * the id to 0, not -1 as the sibling commands do, and the channel to MAP.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class PlayerLeftChatChannelCommand extends Action {

    // The creature who left the channel
    @Getter private int creatureId;

    // The chat channel
    @Getter private ChatChannel chatChannel;

    public PlayerLeftChatChannelCommand() {
        super(ActionId.COMMAND_PLAYER_LEFT_CHAT_CHANNEL);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeByte(chatChannel.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        // fromCode turns the byte back into a channel, so the code field written by writeBody is
        // the only link between the two ends.
        chatChannel = ChatChannel.fromCode(in.readByte());
    }

    @Override
    public final void perform() {
        creatureId = 0;
        chatChannel = ChatChannel.MAP;
    }
}

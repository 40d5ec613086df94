/*
 * Carries one coloured chat line: writeBody and readBody encode and decode colour, text, channel
 * code and, only for whisper chat, a whisper channel id, always in that order, while perform
 * overwrites every field with fixed values (white, empty text, map channel, id -1).
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public final class ChatNotificationCommand extends Action {

    @Getter String colourHex;
    @Getter String message;
    @Getter ChatChannel chatChannel;
    @Getter int whisperChannelId;

    public ChatNotificationCommand() {
        super(ActionId.COMMAND_CHAT_NOTIFICATION);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeUTF(colourHex);
        jfp.writeUTF(message);
        jfp.writeByte(chatChannel.code);
        // The id goes out only for whisper chat, so readBody must test the same condition after
        // decoding the channel, or the stream falls out of step.
        if (chatChannel == ChatChannel.WHISPER_CHAT) {
            jfp.writeInt(whisperChannelId);
        }
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        colourHex = l.readUTF();
        message = l.readUTF();
        chatChannel = ChatChannel.fromCode(l.readByte());
        if (chatChannel == ChatChannel.WHISPER_CHAT) {
            whisperChannelId = l.readInt();
        }
    }

    @Override
    public final void perform() {
        colourHex = "#ffffff";
        message = "";
        chatChannel = ChatChannel.MAP;
        // -1 marks no whisper channel; for other channels readBody leaves this field as it was.
        whisperChannelId = -1;
    }
}

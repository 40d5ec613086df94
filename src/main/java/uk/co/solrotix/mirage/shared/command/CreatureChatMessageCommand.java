/*
 * Encodes a creature's chat message as a fixed head of creature id, level, text, supporter flag
 * and channel code. Only for the whisper channel does a tail follow, holding sender name, class
 * id, whisper channel id and privilege ordinal. readBody decodes the channel first and uses the
 * same whisper test to decide whether to read the tail, so the writer and reader must keep that
 * test identical. perform sets every field to fixed defaults, such as the map channel and the
 * knight class.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

/**
 * Carries a chat message spoken by a creature.
 *
 */
@Getter
@ToString
public final class CreatureChatMessageCommand extends Action {


    private int creatureId;
    private int level;
    private String message;
    private boolean supporter;
    private ChatChannel chatChannel;
    private String playerName;
    private CharacterClass playerVocation;
    private int whisperChannelId;
    private AdminPrivilege adminPrivileges;

    public CreatureChatMessageCommand() {
        super(ActionId.COMMAND_CHAT_MESSAGE);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(this.creatureId);
        output.writeInt(this.level);
        output.writeUTF(this.message);
        output.writeBoolean(this.supporter);
        // The channel code goes out before the whisper branch because the reader needs it to know
        // whether the tail follows; a null channel throws a NullPointerException here.
        output.writeByte(this.chatChannel.code);
        // sender details are only transmitted for whispers
        if (this.chatChannel == ChatChannel.WHISPER_CHAT) {
            output.writeUTF(this.playerName);
            output.writeByte(this.playerVocation.id);
            output.writeInt(this.whisperChannelId);
            // Privileges travel as the enum position and are read back by indexing VALUES, so
            // reordering the AdminPrivilege constants changes which privilege the other side
            // decodes.
            output.writeByte(this.adminPrivileges.ordinal());
        }
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        this.creatureId = input.readInt();
        this.level = input.readInt();
        this.message = input.readUTF();
        this.supporter = input.readBoolean();
        this.chatChannel = ChatChannel.fromCode(input.readByte());
        if (this.chatChannel == ChatChannel.WHISPER_CHAT) {
            this.playerName = input.readUTF();
            this.playerVocation = CharacterClass.byId(input.readByte());
            this.whisperChannelId = input.readInt();
            this.adminPrivileges = AdminPrivilege.VALUES[input.readByte()];
        }
    }

    @Override
    public final void perform() {
        this.creatureId = -1;
        this.level = 1;
        this.message = "";
        this.chatChannel = ChatChannel.MAP;
        this.supporter = false;
        this.playerName = "";
        this.playerVocation = CharacterClass.KNIGHT;
        this.whisperChannelId = -1;
        this.adminPrivileges = AdminPrivilege.PLAYER;
    }

    /**
     * Returns the same field as the Lombok-generated getChatChannel.
     */
    public final ChatChannel getChannel() {
        return chatChannel;
    }
}

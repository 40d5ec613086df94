/*
 * Carries one player's entry into a chat channel for a COMMAND_PLAYER_ENTERED_CHAT_CHANNEL action:
 * creature id, name, class, admin level and channel. writeBody and readBody walk the five fields
 * in one fixed order, an int, a UTF string, then three single bytes. Each enum has its own byte
 * form, so a change to one method needs the matching change in the other.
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

@ToString
@Getter
public final class PlayerEnteredChatChannelCommand extends Action {
    private int creatureId;
    private String playerName;
    private CharacterClass vocation;
    private AdminPrivilege adminPrivileges;
    private ChatChannel chatChannel;

    public PlayerEnteredChatChannelCommand() {
        super(ActionId.COMMAND_PLAYER_ENTERED_CHAT_CHANNEL);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
            stream.writeInt(this.creatureId);
            stream.writeUTF(this.playerName);
            // The three enums are encoded differently: the class by its id field, the privilege by
            // ordinal and the channel by its code field, and the reads at the matching positions
            // use byId, the all array and fromCode.
            stream.writeByte(this.vocation.id);
            stream.writeByte(this.adminPrivileges.ordinal());
            stream.writeByte(this.chatChannel.code);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
            this.creatureId = stream.readInt();
            this.playerName = stream.readUTF();
            this.vocation = CharacterClass.byId(stream.readByte());
            // This index only recovers the ordinal written above while AdminPrivilege.all keeps
            // ordinal order; an index outside the array throws ArrayIndexOutOfBoundsException.
            this.adminPrivileges = AdminPrivilege.all[stream.readByte()];
            this.chatChannel = ChatChannel.fromCode(stream.readByte());
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.creatureId = -1;
        this.playerName = "";
        this.vocation = CharacterClass.NONE;
        this.adminPrivileges = AdminPrivilege.PLAYER;
        this.chatChannel = ChatChannel.MAP;
    }
}

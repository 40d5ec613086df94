/*
 * Carries a creature id and a ChatMode emote as a COMMAND_CREATURE_EMOTE action. writeBody and
 * readBody handle the two fields in the same order, int first and mode code second, so changing
 * one method without the other would misalign the reader. The fields have getters only, so
 * readBody or perform are the only places that set them.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
@Getter
public final class CreatureEmoteCommand extends Action {
    private int creatureId;
    private ChatMode emote;

    public CreatureEmoteCommand() {
        super(ActionId.COMMAND_CREATURE_EMOTE);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
            stream.writeInt(this.creatureId);
            // emote must be non-null by now, which means readBody or perform has run, because the
            // constructor leaves it null and getCode is called on it directly.
            stream.writeByte(this.emote.getCode());
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
            this.creatureId = stream.readInt();
            this.emote = ChatMode.fromCode(stream.readByte());
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.creatureId = -1;
        this.emote = ChatMode.NONE;
    }
}

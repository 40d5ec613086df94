/*
 * Carries the id of a creature that ate and the eat message it should voice, as an int followed by
 * the message's ordinal in one byte.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.items.EatMessage;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class VerbaliseFoodEatenCommand extends Action {
    @Getter
    private int creatureId;
    @Getter
    private EatMessage foodNoise;

    public VerbaliseFoodEatenCommand() {
        super(ActionId.COMMAND_VERBALISE_FOOD_EATEN);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.creatureId);
        out.writeByte(this.foodNoise.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.creatureId = in.readInt();
        // The byte indexes EatMessage.all, so writer and reader agree only while that array holds
        // the constants in ordinal order, and a byte outside its bounds throws
        // ArrayIndexOutOfBoundsException.
        this.foodNoise = EatMessage.all[in.readByte()];
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.creatureId = 0;
        this.foodNoise = EatMessage.NONE;
    }
}

/*
 * Carries a creature id and its effect type, encoding the effect as a single byte code and
 * decoding it back through EffectType.fromCode. In this class the fields are assigned only by
 * readBody or perform.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

// Contains data about a currently active animated character effect
@ToString
public final class CreatureEffectCommand extends Action {
    @Getter private int creatureId;
    @Getter private EffectType animatedEffect;

    public CreatureEffectCommand() {
        super(ActionId.COMMAND_CREATURE_EFFECT);
    }

    @Override
    public final void writeBody(final ActionOutputStream output) throws IOException {
        output.writeInt(creatureId);
        // animatedEffect must be set before writing: after perform it is null, and calling getCode
        // on it throws NullPointerException.
        output.writeByte(animatedEffect.getCode());
    }

    @Override
    public final void readBody(final ActionInputStream input) throws IOException {
        creatureId = input.readInt();
        // Reads in the order writeBody wrote, the int first and then the byte code.
        animatedEffect = EffectType.fromCode(input.readByte());
    }

    // Restores the default field values
    @Override
    public final void perform() {
        creatureId = -1;
        animatedEffect = null;
    }
}

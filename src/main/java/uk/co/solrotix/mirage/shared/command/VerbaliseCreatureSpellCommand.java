/*
 * Announces that a creature speaks a spell, sending the creature id and the spell's int id.
 * readBody maps the id back through Spell.fromId, and perform resets the fields to id 0 and
 * Spell.NONE.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@Getter
@ToString
public final class VerbaliseCreatureSpellCommand extends Action {
    private int creatureId;
    private Spell spellType;

    public VerbaliseCreatureSpellCommand() {
        super(ActionId.COMMAND_VERBALISE_CREATURE_SPELL);
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(creatureId);
        // spellType must be non-null here; a new instance gets a value only from readBody or
        // perform.
        stream.writeInt(spellType.getId());
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        creatureId = stream.readInt();
        spellType = Spell.fromId(stream.readInt());
    }

    @Override
    public final void perform() {
        creatureId = 0;
        spellType = Spell.NONE;
    }
}

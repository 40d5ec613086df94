/*
 * A reference whose whole stream body is one int, the id of its Spell kind, which readBody turns
 * back into a Spell with Spell.fromId.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class TownRef implements ActionStream {
    private CharacterData town;
    private Spell kind = null;

    public TownRef() {
        town = null;
    }

    public TownRef(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        // kind must be set before writing, because its id is the only thing written.
        jfp.writeInt(kind.getId()); // id
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        kind = Spell.fromId(l.readInt());
    }
}

/*
 * Holds a hero's ID, name and class and moves them to and from an action stream. The constructor
 * only calls readBody, so an instance is always built from a stream. writeBody emits the same
 * three values in the same order (an int, a UTF string, then one class byte), so a written hero
 * reads back field for field. Equality and hashing both use all three fields.
 */
package uk.co.solrotix.mirage.shared.protocol.model.hero;

import java.io.IOException;
import java.util.Arrays;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class Hero implements ActionStream {
    @Getter
    private int heroId;

    @Getter
    private String heroName;

    @Getter
    private CharacterClass vocation;

    public Hero(final ActionInputStream in) throws IOException {
        readBody(in);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(heroId);
        out.writeUTF(heroName);
        out.writeByte(vocation.id);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        heroId = in.readInt();
        heroName = in.readUTF();
        // The class travels as its id byte and is mapped back through CharacterClass.byId,
        // matching the vocation.id that writeBody sends, rather than by ordinal.
        vocation = CharacterClass.byId(in.readByte());
    }

    @Override
    public final String toString() {
        return "Hero ID: [" + heroId + "] Hero Name: [" + heroName + "] Vocation: [" + vocation + "]";
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) return true;
        if (o != null && getClass() == o.getClass()) {
            Hero other = (Hero) o;
            return heroId == other.heroId && heroName.equals(other.heroName) && vocation == other.vocation;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Boxes the three fields into an array so the hash covers the same ID, name and class that
        // equals compares.
        return Arrays.hashCode(new Object[]{heroId, heroName, vocation});
    }
}

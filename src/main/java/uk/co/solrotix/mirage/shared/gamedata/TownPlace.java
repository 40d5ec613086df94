/*
 * A named place in a town with a CharacterClass kind and an enabled flag. It streams as id, UTF
 * name, kind id byte and the flag.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

@Getter
public final class TownPlace implements ActionStream {
    private int placeId = -1;
    /**
     * The name starts empty rather than null so that writeUTF has a string to write on a new
     * instance.
     */
    private String placeName = "";
    private CharacterClass kind = CharacterClass.NONE;
    private boolean enabled = false;

    public TownPlace() {
    }

    public TownPlace(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeInt(placeId);
        jfp.writeUTF(placeName);
        // The kind goes out as its id field and comes back through CharacterClass.byId, not by
        // ordinal.
        jfp.writeByte(kind.id);
        jfp.writeBoolean(enabled);
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        placeId = l.readInt();
        placeName = l.readUTF();
        kind = CharacterClass.byId(l.readByte());
        enabled = l.readBoolean();
    }
}

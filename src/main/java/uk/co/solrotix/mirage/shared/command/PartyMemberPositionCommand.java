/*
 * Carries where a party member's creature is: its id, x and y as full ints, and a world layer.
 * writeBody sends the four fields in that order and readBody reads them back in the same order, so
 * both must change together. perform sets the id to -1 and the rest to 0.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class PartyMemberPositionCommand extends Action {
    // fields
    @Getter private int creatureId;
    @Getter private int x;
    @Getter private int y;
    @Getter private int worldLayer;

    public PartyMemberPositionCommand() {
        super(ActionId.COMMAND_PARTY_MEMBER_POSITION);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);
        out.writeInt(x);
        out.writeInt(y);
        // Only the layer goes as a short, so only values within the short range come back
        // unchanged.
        out.writeShort(worldLayer);
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();
        x = in.readInt();
        y = in.readInt();
        worldLayer = in.readShort();
    }

    @Override
    public final void perform() {
        // primitives
        creatureId = -1;
        x = 0;
        y = 0;
        worldLayer = 0;
    }
}

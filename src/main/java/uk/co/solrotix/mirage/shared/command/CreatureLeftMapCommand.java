/*
 * Carries a creature's departure from a map as an int id followed by two bytes: the travel type by
 * ordinal and the direction by its own code. readBody reads the same three values in the same
 * order, and perform resets them to -1, WARP and NONE.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public final class CreatureLeftMapCommand extends Action {

    // The creature id who left the map
    @Getter private int creatureId;

    // The type of travel
    @Getter private MapTravelType mapTravelType;

    // The direction to travel
    @Getter private Direction direction;

    public CreatureLeftMapCommand() {
        super(ActionId.COMMAND_CREATURE_LEFT_MAP);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeInt(this.creatureId);
        out.writeByte(this.mapTravelType.ordinal());
        // Direction is sent by its code field rather than its ordinal, so reordering the Direction
        // constants does not change this byte, unlike the travel type byte written just before it.
        out.writeByte(this.direction.code);
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.creatureId = in.readInt();
        this.mapTravelType = MapTravelType.VALUES[in.readByte()];
        this.direction = Direction.fromCode(in.readByte());
    }

    @Override
    public final void perform() {
        this.creatureId = -1;
        this.mapTravelType = MapTravelType.WARP;
        this.direction = Direction.NONE;
    }
}

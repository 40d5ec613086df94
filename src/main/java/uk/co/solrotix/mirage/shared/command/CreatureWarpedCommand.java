/*
 * Carries a creature's move from one grid cell to another: its id, the start and end coordinates,
 * the direction it faces afterwards and the travel type. writeBody and readBody handle the same
 * fields in the same order and widths, so a change to one must be made in the other. perform does
 * not act on the data; it puts every field back to its default.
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
public final class CreatureWarpedCommand extends Action {
    // fields
    @Getter private int creatureId;
    /**
     * Coordinates are held as ints but written and read as shorts, so only values within the short
     * range come back unchanged.
     */
    @Getter private int fromX;
    @Getter private int fromY;
    @Getter private Direction resultantFacingDirection;
    @Getter private int toX;
    @Getter private int toY;
    @Getter private MapTravelType mapTravelType;

    public CreatureWarpedCommand() {
        super(ActionId.COMMAND_CREATURE_WARPED);
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(creatureId);

        out.writeShort(fromX);
        out.writeShort(fromY);

        // direction is sent as its byte value, not its ordinal
        out.writeByte(resultantFacingDirection.value);

        out.writeShort(toX);
        out.writeShort(toY);

        // Written as the ordinal and read back by indexing cachedValues, so that array's order
        // must match MapTravelType's ordinals.
        out.writeByte(mapTravelType.ordinal());
    }

    @Override
    public final void readBody(final ActionInputStream in) throws IOException {
        creatureId = in.readInt();

        fromX = in.readShort();
        fromY = in.readShort();

        resultantFacingDirection = Direction.fromValue(in.readByte());

        toX = in.readShort();
        toY = in.readShort();

        mapTravelType = MapTravelType.cachedValues[in.readByte()];
    }

    @Override
    public final void perform() {
        // default values
        creatureId = -1;

        fromX = 0;
        fromY = 0;

        resultantFacingDirection = Direction.NONE;

        toX = 0;
        toY = 0;

        mapTravelType = MapTravelType.WARP;
    }

    /**
     * Returns the same field as the generated getResultantFacingDirection getter.
     */
    public final Direction getDirection() {
        return resultantFacingDirection;
    }
}

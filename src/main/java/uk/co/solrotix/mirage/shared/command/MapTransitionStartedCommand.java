/*
 * Describes a player's move onto another map: the target map id, the new position, the facing and
 * the travel type. Numeric fields go out as shorts and both enums as single bytes, in one fixed
 * order that readBody mirrors.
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
public final class MapTransitionStartedCommand extends Action {
    @Getter
    private int newMapId;
    @Getter
    private int newPlayerX;
    @Getter
    private int newPlayerY;
    @Getter
    private Direction direction;
    @Getter
    private MapTravelType mapTravelType;

    public MapTransitionStartedCommand() {
        super(ActionId.COMMAND_PLAYER_MAP_TRANSITION_STARTED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        // The map id and coordinates pass through writeShort and readShort, so their values must
        // fit what those methods carry even though the fields are ints.
        out.writeShort(this.newMapId);
        out.writeShort(this.newPlayerX);
        out.writeShort(this.newPlayerY);
        out.writeByte(this.direction.id);
        out.writeByte(this.mapTravelType.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.newMapId = in.readShort();
        this.newPlayerX = in.readShort();
        this.newPlayerY = in.readShort();
        // Direction travels by its own id and is rebuilt with Direction.fromId, but the travel
        // type travels by ordinal and indexes MapTravelType.VALUES, so reordering those constants
        // changes what an existing byte means.
        this.direction = Direction.fromId(in.readByte());
        this.mapTravelType = MapTravelType.VALUES[in.readByte()];
    }

    // Restores the default field values.
    @Override
    public final void perform() {
        this.newMapId = -1;
        this.newPlayerX = 0;
        this.newPlayerY = 0;
        this.direction = Direction.NONE;
        this.mapTravelType = MapTravelType.WARP;
    }
}

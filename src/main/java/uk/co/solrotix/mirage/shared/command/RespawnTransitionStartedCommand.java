/*
 * Describes where a respawning player reappears: a map id, x and y coordinates, a facing direction
 * and a travel type. writeBody sends the three numbers with writeShort, then the direction code
 * and the travel type's ordinal as bytes, and readBody reads them back in that order. perform sets
 * the map to -1, the coordinates to 0, the direction to NONE and the travel type to WARP.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

import lombok.Getter;
import lombok.ToString;

@ToString
public final class RespawnTransitionStartedCommand extends Action {

    @Getter
    private int newMapId;

    @Getter
    private int newPlayerX;

    @Getter
    private int newPlayerY;

    @Getter
    private Direction direction;

    /**
     * No getter is generated for this field; the body methods read and write it, and toString
     * includes it.
     */
    private MapTravelType mapTravelType;

    public RespawnTransitionStartedCommand() {
        super(ActionId.COMMAND_PLAYER_RESPAWN_TRANSITION_STARTED);
    }

    @Override
    public final void writeBody(ActionOutputStream out) throws IOException {
        out.writeShort(this.newMapId);
        out.writeShort(this.newPlayerX);
        out.writeShort(this.newPlayerY);
        out.writeByte(this.direction.code);
        out.writeByte(this.mapTravelType.ordinal());
    }

    @Override
    public final void readBody(ActionInputStream in) throws IOException {
        this.newMapId = in.readShort();
        this.newPlayerX = in.readShort();
        this.newPlayerY = in.readShort();
        this.direction = Direction.fromCode(in.readByte());
        // The byte indexes MapTravelType.all, so both sides must agree on the constant order; a
        // byte outside the array throws ArrayIndexOutOfBoundsException.
        this.mapTravelType = MapTravelType.all[in.readByte()];
    }

    @Override
    public final void perform() {
        this.newMapId = -1;
        this.newPlayerX = 0;
        this.newPlayerY = 0;
        this.direction = Direction.NONE;
        this.mapTravelType = MapTravelType.WARP;
    }

    public final int getMapId() {
        return newMapId;
    }

    public final int getX() {
        return newPlayerX;
    }

    public final int getY() {
        return newPlayerY;
    }

    public final Direction getFacing() {
        return direction;
    }
}

package uk.co.solrotix.mirage.shared.game;

/**
 * The facing and step direction of a creature on the tile grid. It is sent as one byte, its code;
 * the protocol classes read that byte under three names (code, id, value) and look it up with
 * fromCode, fromId or fromValue. NONE means no step or no facing.
 */
public enum Direction {
    NONE(0),
    NORTH(1),
    EAST(2),
    SOUTH(3),
    WEST(4);

    public final byte code;
    public final byte id;
    public final byte value;

    /** The four steps in index order, for fromIndex. */
    private static final Direction[] STEPS = {NORTH, EAST, SOUTH, WEST};

    Direction(int code) {
        this.code = (byte) code;
        this.id = (byte) code;
        this.value = (byte) code;
    }

    /** An unknown code gives NONE. */
    public static Direction fromCode(int code) {
        for (Direction direction : values()) {
            if (direction.code == code) {
                return direction;
            }
        }
        return NONE;
    }

    public static Direction fromId(int id) {
        return fromCode(id);
    }

    public static Direction fromValue(int value) {
        return fromCode(value);
    }

    /** Index 0 to 3 gives NORTH, EAST, SOUTH, WEST. */
    public static Direction fromIndex(int index) {
        return STEPS[index];
    }

    public Direction getOpposite() {
        switch (this) {
            case NORTH: return SOUTH;
            case SOUTH: return NORTH;
            case EAST: return WEST;
            case WEST: return EAST;
            default: return NONE;
        }
    }

    public Direction toDirection() {
        return this;
    }
}

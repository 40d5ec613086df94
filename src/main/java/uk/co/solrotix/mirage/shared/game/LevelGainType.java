package uk.co.solrotix.mirage.shared.game;

/**
 * What a creature gained a level in: its level, or one of its combat skills. Sent as one byte,
 * its code.
 */
public enum LevelGainType {
    NONE(0),
    LEVEL(1),
    MELEE(2),
    DISTANCE(3),
    DEFENCE(4),
    MAGIC(5);

    public final byte code;

    LevelGainType(int code) {
        this.code = (byte) code;
    }

    /** An unknown code gives NONE. */
    public static LevelGainType fromCode(int code) {
        for (LevelGainType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return NONE;
    }
}

package uk.co.solrotix.mirage.shared.game;

/**
 * The skull a player carries for attacking or killing other players. Sent as one byte, its id
 * (read as id or code).
 */
public enum PvpStatus {
    NONE(0),
    WHITE_SKULL(1),
    YELLOW_SKULL(2),
    RED_SKULL(3),
    BLACK_SKULL(4);

    public final byte id;
    public final byte code;

    PvpStatus(int id) {
        this.id = (byte) id;
        this.code = (byte) id;
    }

    /** An unknown id gives NONE. */
    public static PvpStatus fromId(int id) {
        for (PvpStatus status : values()) {
            if (status.id == id) {
                return status;
            }
        }
        return NONE;
    }

    public static PvpStatus fromCode(int code) {
        return fromId(code);
    }

    public static PvpStatus byId(int id) {
        return fromId(id);
    }

    /** Whether the player carries a skull at all. */
    public boolean isSkulled() {
        return this != NONE;
    }

    public boolean isEnabled() {
        return isSkulled();
    }
}

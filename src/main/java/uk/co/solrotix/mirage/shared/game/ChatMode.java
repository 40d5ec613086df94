package uk.co.solrotix.mirage.shared.game;

import lombok.Getter;

/**
 * The emote shown over a creature: what the player is busy with (chatting, in a menu, at an NPC,
 * asking to trade), a sign, or a skull. Sent as one byte, its id; getName() names its atlas
 * region ("emote-" + name).
 */
@Getter
public enum ChatMode {
    NONE(0, "none"),
    CHATTING(1, "chatting"),
    GAME_MENU(2, "game-menu"),
    INVENTORY(3, "inventory"),
    NPC_INTERACTION(4, "npc-interaction"),
    TRADE_REQUEST(5, "trade-request"),
    SIGN(6, "sign"),
    WHITE_SKULL(7, "white-skull"),
    YELLOW_SKULL(8, "yellow-skull"),
    RED_SKULL(9, "red-skull"),
    BLACK_SKULL(10, "black-skull");

    private final int id;
    private final String name;

    ChatMode(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getCode() {
        return id;
    }

    /** An unknown id gives NONE. */
    public static ChatMode fromId(int id) {
        for (ChatMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return NONE;
    }

    public static ChatMode fromCode(int code) {
        return fromId(code);
    }
}

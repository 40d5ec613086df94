package uk.co.solrotix.mirage.shared.game;

/**
 * A player's staff role, lowest first. Sent by ordinal, so constants may only be appended. The
 * protocol classes read the cached array under several names.
 */
public enum AdminPrivilege {
    PLAYER,
    COMMUNITY_HELPER,
    COMMUNITY_MODERATOR,
    GAME_MASTER,
    DEVELOPER;

    public static final AdminPrivilege[] VALUES = values();
    public static final AdminPrivilege[] VALUES_CACHE = VALUES;
    public static final AdminPrivilege[] all = VALUES;
    public static final AdminPrivilege[] allValues = VALUES;
    public static final AdminPrivilege[] cachedValues = VALUES;
}

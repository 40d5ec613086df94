package uk.co.solrotix.mirage.shared.game;

/**
 * A player's staff role, lowest first. Sent by ordinal, so constants may only be appended. The
 * protocol classes read the cached array under several names.
 */
public enum AdminPrivilege {
    PLAYER("Player"),
    COMMUNITY_HELPER("Community Helper"),
    COMMUNITY_MODERATOR("Community Moderator"),
    GAME_MASTER("Game Master"),
    DEVELOPER("Developer");

    private final String displayName;

    public static final AdminPrivilege[] VALUES = values();
    public static final AdminPrivilege[] VALUES_CACHE = VALUES;
    public static final AdminPrivilege[] all = VALUES;
    public static final AdminPrivilege[] allValues = VALUES;
    public static final AdminPrivilege[] cachedValues = VALUES;

    AdminPrivilege(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** Moderators and above may punish and kick a player; game masters and above may also slap, warp and summon. */
    public boolean canPunish() {
        return ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

    public boolean canKick() {
        return ordinal() >= COMMUNITY_MODERATOR.ordinal();
    }

    public boolean canSlap() {
        return ordinal() >= GAME_MASTER.ordinal();
    }

    public boolean canWarp() {
        return ordinal() >= GAME_MASTER.ordinal();
    }

    public boolean canSummon() {
        return ordinal() >= GAME_MASTER.ordinal();
    }
}

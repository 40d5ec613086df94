package uk.co.solrotix.mirage.shared.game;

/**
 * A player's attempt to use a consumable, reported with the keep-alive so that the timing of
 * such attempts can be checked. Sent by ordinal, so constants may only be appended.
 */
public enum PlayerAction {
    ATTEMPT_TO_EAT_FOOD,
    ATTEMPT_TO_DRINK_HEALTH_POTION,
    ATTEMPT_TO_DRINK_MANA_POTION;

    public static final PlayerAction[] VALUES_BY_ORDINAL = values();
}

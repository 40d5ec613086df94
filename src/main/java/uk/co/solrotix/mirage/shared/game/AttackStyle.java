package uk.co.solrotix.mirage.shared.game;

/**
 * The combat skill that a spell trains or an experience cost is computed for.
 */
public enum AttackStyle {
    MELEE,
    DISTANCE,
    DEFENCE,
    MAGIC
}

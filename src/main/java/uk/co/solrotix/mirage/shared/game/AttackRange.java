package uk.co.solrotix.mirage.shared.game;

/**
 * How an attack reaches its target: in melee, or with a magic, distance or thrown projectile.
 */
public enum AttackRange {
    MELEE,
    MAGIC,
    DISTANCE,
    THROWN
}

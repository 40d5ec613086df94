package uk.co.solrotix.mirage.shared.enums;

/**
 * Whether an attack is physical or magic; magic hits glow.
 */
public enum AttackCategory {
    PHYSICAL,
    MAGIC
}

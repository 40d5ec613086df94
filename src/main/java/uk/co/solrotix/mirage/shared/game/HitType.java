package uk.co.solrotix.mirage.shared.game;

/**
 * How an attack landed. Sent by ordinal, so constants may only be appended.
 */
public enum HitType {
    HIT,
    CRIT,
    REDUCED_HIT,
    AOE,
    AOE_CRIT,
    MISS,
    BLOCK;

    public static final HitType[] VALUES = values();
}

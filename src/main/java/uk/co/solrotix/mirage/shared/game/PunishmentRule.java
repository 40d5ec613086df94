package uk.co.solrotix.mirage.shared.game;

/**
 * The kind of a punishment; label is how it is written out. Sent by ordinal, so constants may
 * only be appended.
 */
public enum PunishmentRule {
    WARNING("Warning"),
    MUTE("Mute"),
    BAN("Ban"),
    NAMELOCK("Namelock");

    public final String label;

    public static final PunishmentRule[] VALUES = values();
    public static final PunishmentRule[] BY_ORDINAL = VALUES;

    PunishmentRule(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

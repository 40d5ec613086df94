package uk.co.solrotix.mirage.shared.enums;

/**
 * The unit of a punishment's duration; FOREVER ignores the amount. Sent by ordinal, so constants
 * may only be appended.
 */
public enum DurationType {
    MINUTES,
    HOURS,
    DAYS,
    FOREVER;

    public static final DurationType[] BY_ORDINAL = values();
}

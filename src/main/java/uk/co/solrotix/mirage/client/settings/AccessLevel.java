/*
 * Maps a stored integer setting to one of two access options, each carrying the label that
 * toString returns.
 */
package uk.co.solrotix.mirage.client.settings;

public enum AccessLevel {

    EVERYONE    (0, "Everyone"),
    ONLY_YOU    (1, "Only You");

    public int value;

    private String label;

    AccessLevel(int value, String label) {

        this.value = value;
        this.label = label;

    }

    /**
     * Scans the two constants in turn; any value other than 0 or 1, such as 5 or -1, falls back to
     * EVERYONE.
     */
    public static final AccessLevel fromValue(int value) {

        for (AccessLevel privacyLevel : AccessLevel.values()) {

            if (privacyLevel.value == value) {
                return privacyLevel;
            }

        }

        return EVERYONE;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

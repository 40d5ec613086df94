/*
 * Maps a stored integer setting to one of two privacy options, each with the label that toString
 * returns.
 */
package uk.co.solrotix.mirage.client.settings;

public enum PrivacyLevel {

    EVERYONE    (0, "Everyone"),
    ONLY_YOU    (1, "Only You");

    public int value;

    private String label;

    PrivacyLevel(int value, String label) {

        this.value = value;
        this.label = label;

    }

    /**
     * Checks each constant's value; anything other than 0 or 1, such as 2 or -1, falls back to
     * EVERYONE.
     */
    public static final PrivacyLevel fromValue(int value) {

        for (PrivacyLevel privacyLevel : PrivacyLevel.values()) {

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

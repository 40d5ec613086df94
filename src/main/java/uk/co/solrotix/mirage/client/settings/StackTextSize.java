/*
 * Maps a stored integer to a small or large stack text size with its display label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum StackTextSize {

    SMALL  (0, "Small"),
    LARGE (1, "Large");

    public int value;

    private String label;

    StackTextSize(int value, String label) {

        this.value = value;
        this.label = label;

    }

    /**
     * Anything but 0 or 1 falls back to LARGE, the constant with value 1.
     */
    public static StackTextSize fromValue(int value) {

        for (StackTextSize option : StackTextSize.values()) {

            if (option.value == value) {
                return option;
            }

        }

        return StackTextSize.LARGE;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

package uk.co.solrotix.mirage.client.settings;

/**
 * SMALL is 0 and LARGE is 1.
 */
public enum TextSize {

    SMALL  (0, "Small"),
    LARGE (1, "Large");

    public int value;

    private String label;

    TextSize(int value, String label) {

        this.value = value;
        this.label = label;

    }

    /**
     * Any unknown value gives LARGE, not SMALL.
     */
    public static TextSize fromValue(int value) {

        for (TextSize option : TextSize.values()) {

            if (option.value == value) {
                return option;
            }

        }

        return TextSize.LARGE;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

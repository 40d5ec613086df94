/*
 * Maps a stored integer from 0 to 7 to a render quality option, each pairing that value with an
 * integer factor and a label returned by toString.
 */
package uk.co.solrotix.mirage.client.settings;

public enum RenderQuality {

    HIGHEST         (0, 1, "Highest Quality"),
    HIGH            (1, 2, "High Quality"),
    MEDIUM          (2, 3, "Medium Quality"),
    LOW             (3, 4, "Low Quality"),
    VERY_LOW        (4, 8, "Very Low Quality"),
    NOKIA_3310      (5, 16, "Nokia 3310 Quality"),
    TOASTER         (6, 18, "Toaster Quality"),
    GIVE_UP         (7, 20, "Give Up :(");

    public int value;
    /**
     * The factor rises as the value rises, from 1 at HIGHEST to 20 at GIVE_UP, and stops being
     * value + 1 after LOW.
     */
    public int factor;

    private String label;

    RenderQuality(int value, int factor, String label) {

        this.value  = value;
        this.factor = factor;
        this.label  = label;

    }

    /**
     * Unmatched values such as 8 or -1 return HIGH (value 1), not HIGHEST.
     */
    public static final RenderQuality fromValue(int value) {

        for (RenderQuality option : RenderQuality.values()) {

            if (option.value == value) {
                return option;
            }

        }

        return HIGH;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

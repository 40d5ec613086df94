/*
 * Maps a stored integer to one of four display scales, each carrying a float multiplier and a
 * label that toString shows. allScales and scaleList each build the same four scales in ascending
 * order.
 */
package uk.co.solrotix.mirage.client.settings;

public enum DisplayScale {


    SCALE_100_PERCENT   (1, "1", 1.0f),
    SCALE_200_PERCENT   (2, "2", 2.0f),
    SCALE_300_PERCENT   (3, "3", 3.0f),
    SCALE_400_PERCENT   (4, "4", 4.0f);

    public int value;

    public float factor;

    private String label;

    DisplayScale(int value, String label, float factor) {

        this.value  = value;
        this.label  = label;
        this.factor = factor;

    }

    /**
     * Returns the constant whose value matches, so 3 gives SCALE_300_PERCENT, while 0, 5 or any
     * other unmatched number gives SCALE_200_PERCENT rather than the first constant.
     */
    public static final DisplayScale fromValue(int value) {

        for (DisplayScale displayScale : DisplayScale.values()) {

            if (displayScale.value == value) return displayScale;

        }

        return DisplayScale.SCALE_200_PERCENT;

    }

    /**
     * Each call builds a new array, so a caller may reorder or overwrite it without affecting
     * later calls.
     */
    public static final DisplayScale[] allScales() {

        DisplayScale[] scales = { SCALE_100_PERCENT, SCALE_200_PERCENT, SCALE_300_PERCENT, SCALE_400_PERCENT };

        return scales;

    }

    public static final DisplayScale[] scaleList() {

        DisplayScale[] scales = {
            SCALE_100_PERCENT,
            SCALE_200_PERCENT,
            SCALE_300_PERCENT,
            SCALE_400_PERCENT,
        };

        return scales;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

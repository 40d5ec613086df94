/*
 * Maps a stored integer from -2 to 3 to an icon size option holding a width, a height and a
 * display label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum IconSize {

    TOO_BIG     (-2, "Biggerer",     8f, 100f),
    HUGE        (-1, "Bigger",       8f,  64f),
    LARGE       ( 0, "Big",          6f,  48f),
    STANDARD    ( 1, "Standard",     6f,  32f),
    SMALL       ( 2, "Small",        4f,  20f),
    TINY        ( 3, "Tiny",         4f,  12f);

    /**
     * Negative values belong to the two largest sizes, so ordering by value runs from largest to
     * smallest.
     */
    public int value;

    public float width;
    public float height;

    private String label;

    IconSize(int value, String label, float width, float height) {

        this.value   = value;
        this.label   = label;
        this.width   = width;
        this.height  = height;

    }

    /**
     * Values outside -2..3 fall back to STANDARD (value 1), not to the zero-valued constant; 0
     * itself yields LARGE.
     */
    public static final IconSize fromValue(int value) {

        for ( IconSize screenSize : IconSize.values()) {

            if (screenSize.value == value) {
                return screenSize;
            }

        }

        return STANDARD;

    }

    @Override
    public final String toString() {
        return this.label;
    }

}

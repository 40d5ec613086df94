package uk.co.solrotix.mirage.shared.game;

/**
 * Enum for the individual map layers.
 */
public enum MapLayer {

    /**
     * Layer for overworld maps.
     */
    OVERWORLD(0, "overworld"),

    /**
     * Layer for underground maps.
     */
    UNDERGROUND(2, "underground");

    /**
     * Codes are 0 and 2. No constant here uses 1.
     */
    private int code;
    private String label;

    private MapLayer(int code, String label) {
        this.code = code;
        this.label = label;
    }
}

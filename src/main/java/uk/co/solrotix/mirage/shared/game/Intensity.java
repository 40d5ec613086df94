package uk.co.solrotix.mirage.shared.game;

/**
 * The size of a light or glow drawn around an entity; size is its diameter in pixels
 * (a tile is 16 pixels).
 */
public enum Intensity {
    SMALL(48),
    MEDIUM(96),
    LARGE(160),
    EXTRA_LARGE(224);

    public final int size;

    Intensity(int size) {
        this.size = size;
    }
}

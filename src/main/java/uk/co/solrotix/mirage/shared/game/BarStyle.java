package uk.co.solrotix.mirage.shared.game;

/**
 * How a floating text over an entity is drawn. offsetZ is how far above the entity it starts, in
 * pixels; a level-up text starts higher than a damage number.
 */
public enum BarStyle {
    STANDARD(0f),
    LEVEL_UP(8f);

    public final float offsetZ;

    BarStyle(float offsetZ) {
        this.offsetZ = offsetZ;
    }
}

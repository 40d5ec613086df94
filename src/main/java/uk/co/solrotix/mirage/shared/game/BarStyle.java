package uk.co.solrotix.mirage.shared.game;

/**
 * How a floating text over an entity is shown. offsetZ is how long the text holds still once it
 * has risen, in the units the rise advances (30 a second): half a second for a damage number, two
 * seconds for a level-up.
 */
public enum BarStyle {
    STANDARD(15f),
    LEVEL_UP(60f);

    public final float offsetZ;

    BarStyle(float offsetZ) {
        this.offsetZ = offsetZ;
    }
}

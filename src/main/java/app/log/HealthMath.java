/*
 * Turns raw health readings into a stored value, NONE when the maximum is unknown, and detects the
 * drop to zero.
 */
package app.log;

public final class HealthMath {
    public static final int NONE = -1;

    private HealthMath() {
    }

    public static int clampPosition(int health, int maxHealth) {
        return maxHealth > 0 ? Math.max(0, health) : NONE;
    }

    public static boolean shouldWarnHealth(int previous, int health, int maxHealth) {
        return previous > 0 && clampPosition(health, maxHealth) == 0;
    }
}

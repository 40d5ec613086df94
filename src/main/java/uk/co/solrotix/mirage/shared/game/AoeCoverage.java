package uk.co.solrotix.mirage.shared.game;

/**
 * The tiles an area attack covers, as an 11x11 mask around its origin at [5][5], drawn facing
 * north (row 0 is five tiles north of the origin). A 0 entry is outside the area, 1 is always
 * hit, and 2 is hit only when the attack is thrown. Sent by ordinal, so constants may only be
 * appended.
 */
public enum AoeCoverage {
    BOMB_TINY(1, 0),
    BOMB_SMALL(2, 0),
    BOMB_MEDIUM(3, 0),
    BOMB_LARGE(4, 0),
    BEAM_SHORT(0, 3),
    BEAM_LONG(0, 5);

    public static final AoeCoverage[] allValues = values();

    public final int[][] mask = new int[11][11];

    /**
     * radius gives a diamond of that many tiles around the origin; length gives a line of that
     * many tiles straight ahead of the origin, whose own tile is hit only when thrown.
     */
    AoeCoverage(int radius, int length) {
        for (int y = 0; y < 11; y++) {
            for (int x = 0; x < 11; x++) {
                if (Math.abs(x - 5) + Math.abs(y - 5) <= radius && length == 0) {
                    mask[y][x] = 1;
                }
            }
        }
        for (int step = 1; step <= length; step++) {
            mask[5 - step][5] = 1;
        }
        if (length > 0) {
            mask[5][5] = 2;
        }
    }
}

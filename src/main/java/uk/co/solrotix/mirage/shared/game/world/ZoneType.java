/*
 * Names the kinds of world zone; all holds values() once, since each call copies.
 */
package uk.co.solrotix.mirage.shared.game.world;

public enum ZoneType {

    PVP,

    ARENA,

    NON_PVP,

    SAFE,

    TOWN,

    BLOCKED,

    LINE_OF_SIGHT_BLOCKED,

    WALKABLE_NON_PVP,

    WALKABLE_PVP,

    STAIRS;

    public static final ZoneType[] all = ZoneType.values();
}

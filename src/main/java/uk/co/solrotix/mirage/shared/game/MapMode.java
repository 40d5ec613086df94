package uk.co.solrotix.mirage.shared.game;

/**
 * The rules of a map, shown in the map chat tab's title.
 */
public enum MapMode {
    NORMAL,
    TOWN,
    PVP,
    ARENA
}

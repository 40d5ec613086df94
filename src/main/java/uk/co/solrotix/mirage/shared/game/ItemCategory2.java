/*
 * Lists item categories, each pairing a display label, returned by toString, with an integer code
 * that is exposed both by the Lombok fluent getter code() and by getId().
 */
package uk.co.solrotix.mirage.shared.game;

import lombok.Getter;
import lombok.experimental.Accessors;

@Accessors(fluent = true)
public enum ItemCategory2 {

    /**
     * Codes do not follow declaration order, e.g. ARBITRARY has ordinal 0 but code 8, so ordinal()
     * cannot stand in for code.
     */
    ARBITRARY("Arbitrary", 8),
    CURRENCY("Currency", 0),
    POTION("Potion", 2),
    FOOD("Food", 4),
    WEAPON("Weapon", 5),
    ARMOUR("Armour", 6),
    CONSUMABLE("Consumable", 11),
    MATERIAL("Material", 7),
    RUNE("Rune", 3),
    COLLECTABLE("Collectable", 1);

    private final String label;
    @Getter
    private final int code;

    private ItemCategory2(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    public final int getId() {
        return this.code;
    }
}

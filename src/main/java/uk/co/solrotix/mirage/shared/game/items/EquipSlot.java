/*
 * Names equipment slots, each with a numeric id, a display label that toString returns and an
 * equippable flag that is false only for NONE and CHARM; fromId maps a stored id back to its
 * constant.
 */
package uk.co.solrotix.mirage.shared.game.items;

import lombok.Getter;

public enum EquipSlot {

    NONE(-1, "Not Equippable", false),

    HELMET(0, "Helmet", true),
    CHEST(1, "Chest", true),
    BOOTS(2, "Boots", true),
    RING(3, "Ring", true),
    NECKLACE(4, "Necklace", true),
    GLOVES(5, "Gloves", true),
    RIGHT_HAND(6, "Right hand", true),
    LEFT_HAND(7, "Left hand", true),

    CHARM(8, "Charm", false);

    @Getter private final int id;
    @Getter private final String label;
    private final boolean equippable;

    EquipSlot(final int id, final String label, final boolean equippable) {
        this.id = id;
        this.label = label;
        this.equippable = equippable;
    }

    /** Returns the slot with the given id, or null if none matches. */
    public static EquipSlot fromId(final int id) {
        // Linear scan over all ten constants; ids run from -1 to 8, so fromId(-1) yields NONE
        // rather than null, while fromId(9) finds nothing and yields null.
        for (EquipSlot s : values()) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return label;
    }
}

package uk.co.solrotix.mirage.shared.game;

/**
 * The element ids of damage and resistance kinds, 1-based as GameAssets.getElementRegion takes
 * them. slot1 to slot8 are the same ids in display order, and slot9 is the all-elements
 * (omni) resistance. Nature is the poison element.
 */
public final class SlotIndexes {
    public static final int PHYSICAL = 1;
    public static final int FIRE = 2;
    public static final int ENERGY = 3;
    public static final int POISON = 4;
    public static final int NATURE = POISON;
    public static final int ICE = 5;
    public static final int DEATH = 6;
    public static final int HOLY = 7;
    public static final int MANA = 8;

    public static final int slot1 = PHYSICAL;
    public static final int slot2 = FIRE;
    public static final int slot3 = ENERGY;
    public static final int slot4 = POISON;
    public static final int slot5 = ICE;
    public static final int slot6 = DEATH;
    public static final int slot7 = HOLY;
    public static final int slot8 = MANA;
    public static final int slot9 = 9;

    private SlotIndexes() {
    }
}

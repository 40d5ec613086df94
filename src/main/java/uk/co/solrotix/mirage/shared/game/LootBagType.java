package uk.co.solrotix.mirage.shared.game;

/**
 * The bag drawn for dropped loot: a normal bag, one holding equipment, or one already looted.
 * Sent by ordinal, so constants may only be appended.
 */
public enum LootBagType {
    NORMAL,
    EQUIPMENT,
    LOOTED;

    public static final LootBagType[] allValues = values();
}

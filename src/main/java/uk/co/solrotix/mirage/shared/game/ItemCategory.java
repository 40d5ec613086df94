package uk.co.solrotix.mirage.shared.game;

/**
 * The kind of one stat line of an item (a skill bonus, a damage or resistance element, or
 * another bonus) and of an enchantment. Sent as one byte, its code (read as code or value). The
 * label is what the UI shows; its callers read it as name, text, amount or percent.
 * The kind of the item itself is ItemCategory2.
 */
public enum ItemCategory {
    NONE(0, "None"),
    STAMINA(1, "Stamina"),
    MELEE(2, "Melee"),
    DISTANCE(3, "Distance"),
    MAGIC(4, "Magic"),
    DEFENCE(5, "Defence"),
    SPIRIT(6, "Spirit"),
    BLOCK(7, "Block"),
    ACCURACY(8, "Accuracy"),
    CRIT(9, "Critical Hit"),
    ARMOUR(10, "Armour"),
    PHYSICAL_DAMAGE(11, "Physical Damage"),
    FIRE_DAMAGE(12, "Fire Damage"),
    ENERGY_DAMAGE(13, "Energy Damage"),
    POISON_DAMAGE(14, "Poison Damage"),
    ICE_DAMAGE(15, "Ice Damage"),
    DEATH_DAMAGE(16, "Death Damage"),
    HOLY_DAMAGE(17, "Holy Damage"),
    MANA_DAMAGE(18, "Mana Damage"),
    PHYSICAL_RESISTANCE(19, "Physical Resistance"),
    FIRE_RESISTANCE(20, "Fire Resistance"),
    ENERGY_RESISTANCE(21, "Energy Resistance"),
    POISON_RESISTANCE(22, "Poison Resistance"),
    ICE_RESISTANCE(23, "Ice Resistance"),
    DEATH_RESISTANCE(24, "Death Resistance"),
    HOLY_RESISTANCE(25, "Holy Resistance"),
    MANA_RESISTANCE(26, "Mana Resistance"),
    OMNI_RESIST(27, "All Resistances"),
    POTION_BONUS(28, "Potion Bonus"),
    LEECH(29, "Leech"),
    CURRENCY_FIND(30, "Currency Find"),
    THORNS(31, "Thorns"),
    NOURISHMENT_BONUS(32, "Nourishment Bonus"),
    CAPACITY(33, "Capacity"),
    HP_REGEN(34, "Health Regeneration"),
    MANA_REGEN(35, "Mana Regeneration"),
    EMPOWERED(36, "Empowered");

    public final byte code;
    public final byte value;
    public final String name;
    public final String text;
    public final String amount;
    public final String percent;

    ItemCategory(int code, String label) {
        this.code = (byte) code;
        this.value = (byte) code;
        this.name = label;
        this.text = label;
        this.amount = label;
        this.percent = label;
    }

    /** An unknown code gives NONE. */
    public static ItemCategory fromCode(int code) {
        for (ItemCategory category : values()) {
            if (category.code == code) {
                return category;
            }
        }
        return NONE;
    }

    public static ItemCategory fromValue(int value) {
        return fromCode(value);
    }
}

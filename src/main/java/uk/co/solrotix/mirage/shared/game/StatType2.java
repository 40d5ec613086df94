/*
 * Categories of item stats, each with a numeric code and a text description; fromCode finds the
 * constant for a stored code.
 */
package uk.co.solrotix.mirage.shared.game;

public enum StatType2 {

    DEFAULT(0, "Default Stat"),
    PRIMARY_STAT(1, "Primary Stat"),
    SECONDARY_STAT(2, "Secondary Stat"),
    ELEMENTAL_ENCHANT(3, "Elemental Enchant"),
    ARBITRARY_BONUS(4, "Arbitrary Bonus");

    public final int code;
    private String description;

    private StatType2(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Scans values() in declaration order on each call: codes 0 to 4 match one constant each, and
     * any other code, e.g. 9, falls back to DEFAULT, the same result as code 0.
     */
    public static StatType2 fromCode(int code) {
        for (StatType2 statType : StatType2.values()) {
            if (statType.code == code)
                return statType;
        }
        return DEFAULT;
    }
}

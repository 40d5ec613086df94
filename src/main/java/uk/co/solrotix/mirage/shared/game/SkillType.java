/*
 * Maps skill kinds to integer values, which fromCode turns back into constants.
 */
package uk.co.solrotix.mirage.shared.game;

public enum SkillType {

    NONE(-1),
    LEVEL(0),
    MELEE(1),
    DISTANCE(2),
    DEFENCE(3),
    MAGIC(4);

    public final int value;

    private SkillType(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(): an unmatched value, e.g. 7, yields NONE, as does -1.
     */
    public final static SkillType fromCode(int value) {
        for (SkillType t : SkillType.values()) {
            if (t.value == value) return t;
        }
        return NONE;
    }

}

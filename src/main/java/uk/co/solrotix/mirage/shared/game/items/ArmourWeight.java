/*
 * Enumerates armour weight classes, each with a display label that toString returns and a
 * CharacterClass, which is NONE for every constant; NONE has value -1, set apart from LIGHT,
 * MEDIUM and HEAVY at 0 to 2.
 */
package uk.co.solrotix.mirage.shared.game.items;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.CharacterClass;

public enum ArmourWeight {

    NONE(-1, "None", CharacterClass.NONE),

    LIGHT(0, "Light", CharacterClass.NONE),
    MEDIUM(1, "Medium", CharacterClass.NONE),
    HEAVY(2, "Heavy", CharacterClass.NONE);

    private final int value;
    @Getter private final String label;
    @Getter private final CharacterClass category;

    ArmourWeight(final int value, final String label, final CharacterClass category) {
        this.value = value;
        this.label = label;
        this.category = category;
    }

    @Override
    public final String toString() {
        return label;
    }
}

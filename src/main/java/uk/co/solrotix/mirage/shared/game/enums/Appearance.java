/*
 * Lists each playable look with a model id, gender and character class, and resolves a look from a
 * gender and class by scanning the constants in declaration order.
 */
package uk.co.solrotix.mirage.shared.game.enums;

import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Gender;

/**
 * All possible playable character appearances
 */
public enum Appearance {
    MALE_KNIGHT(1, Gender.NONE, CharacterClass.KNIGHT),
    MALE_MAGE(2, Gender.NONE, CharacterClass.MAGE),
    MALE_RANGER(3, Gender.NONE, CharacterClass.RANGER),
    MALE_SHAMAN(123, Gender.NONE, CharacterClass.SHAMAN),
    SECOND_MAGE(184, Gender.NONE, CharacterClass.MAGE);

    public int modelId;
    public Gender gender;
    public CharacterClass characterClass;

    Appearance(int modelId, Gender gender, CharacterClass characterClass) {
        this.modelId = modelId;
        this.gender = gender;
        this.characterClass = characterClass;
    }

    public static Appearance forGenderAndClass(Gender gender, CharacterClass characterClass) {
        for (Appearance appearance : Appearance.values()) {
            // Every constant uses Gender.NONE, so any gender passes and only the class decides;
            // for MAGE the scan reaches MALE_MAGE first, so SECOND_MAGE is never returned.
            if ((appearance.gender == gender || appearance.gender == Gender.NONE) && appearance.characterClass == characterClass) {
                return appearance;
            }
        }
        // Reached when no constant has the requested class.
        return MALE_KNIGHT;
    }
}

/*
 * Static formulas for character progression: the total experience tied to a level, and the cost of
 * raising a stat, scaled by a class multiplier chosen by attack style.
 */
package uk.co.solrotix.mirage.shared;

import uk.co.solrotix.mirage.shared.game.AttackStyle;
import uk.co.solrotix.mirage.shared.game.CharacterClass;

public final class ExperienceFormulas {

    public static long xpForLevel(int level) {
        // The cubic is 0 at level 1 and grows from there, e.g. level 2 gives 6 and level 3 gives
        // 12, so the results are 100 and 200 after truncation.
        return (long)(16.666666666666668 * (Math.pow(level, 3) - 6.0 * Math.pow(level, 2) + 17.0 * level - 12.0));
    }

    public static long statCost(int level, CharacterClass characterClass, AttackStyle attackStyle) {
        // The shift puts level 3 at the curve's base: level 3 becomes 0, baseCost is 30, and the
        // result is 30 times the modifier, which stays 1 for a style matching no case.
        level -= 3;
        float characterClassCostModifier = 1;
        switch(attackStyle) {
            case MELEE:
                characterClassCostModifier = characterClass.damageMultiplier;
                break;
            case DISTANCE:
                characterClassCostModifier = characterClass.healthMultiplier;
                break;
            case MAGIC:
                characterClassCostModifier = characterClass.experienceBonus;
                break;
            case DEFENCE:
                characterClassCostModifier = characterClass.speedMultiplier;
                break;
        }
        double baseCost = level * Math.pow(1.0825, level) + (1.0825 * level + 30.0);
        return (long)(baseCost * characterClassCostModifier);
    }
}

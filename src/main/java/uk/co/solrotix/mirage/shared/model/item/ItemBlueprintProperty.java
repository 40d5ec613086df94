/*
 * Enumerates the keys an item blueprint may carry in its property map, each paired with the Java
 * class its value must have. The deserializer uses that class to convert JSON values, resolving
 * enum-typed values by constant name. ItemBlueprint.getProperty checks stored values against the
 * same class. Lombok generates a public final getValueType accessor.
 */
package uk.co.solrotix.mirage.shared.model.item;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.Accessors;

import uk.co.solrotix.mirage.shared.game.items.ArmourWeight;
import uk.co.solrotix.mirage.shared.game.items.ConsumableEffect;
import uk.co.solrotix.mirage.shared.game.items.EatMessage;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponGrip;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;

@Getter(AccessLevel.PUBLIC)
@Accessors(makeFinal = true)
public enum ItemBlueprintProperty {

    /**
     * Fallback that forName returns for names that match no constant.
     */
    UNKNOWN(String.class),

    EQUIPMENT_SLOT(EquipSlot.class),
    STAT_POINTS(Integer.class),
    LEVEL_REQUIREMENT(Integer.class),
    SKILL_REQUIREMENT(Integer.class),

    ARMOUR_CLASSIFICATION(ArmourWeight.class),
    ARMOUR(Integer.class),

    CONSUMABLE_EFFECT(ConsumableEffect.class),
    CONSUMABLE_MODIFIER(Integer.class),

    NOURISHMENT(Float.class),
    FOOD_NOISE(EatMessage.class),
    HEALTH_RESTORED(Integer.class),
    MANA_RESTORED(Integer.class),

    SPELL_TYPE(Spell.class),

    WEAPON_HANDED(WeaponGrip.class),
    WEAPON_TYPE(WeaponType.class),

    TRAINING_WEAPON(Boolean.class),
    ATTACK(Integer.class),
    MANA_COST(Integer.class),

    EXPERIENCE_PROTECTION(Float.class),
    SOULBOUND(Boolean.class),
    DESTROYED_ON_DEATH(Boolean.class);

    /**
     * Boxed classes are used rather than primitives, so the class can be passed to readValueAs and
     * compared with the runtime class of values held in a map.
     */
    private final Class<?> valueType;

    ItemBlueprintProperty(final Class<?> aValueType) {

        this.valueType = aValueType;
    }


    /**
     * Does a linear, case-sensitive match on constant names. A null or unmatched name returns
     * UNKNOWN instead of throwing as valueOf would.
     */
    public static ItemBlueprintProperty forName(final String aName) {

        for (final ItemBlueprintProperty tProperty : ItemBlueprintProperty.values()) {

            if (tProperty.name().equals(aName)) {

                return tProperty;
            }
        }

        return UNKNOWN;
    }
}

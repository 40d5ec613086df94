/*
 * Turns an InventoryItem into an ItemStats in two passes: a base read from blueprint properties by
 * the item's category, with fixed bonuses for locked weapons and armour, then one pass over the
 * item's property slots that adds to or sets each stat. Every call builds a new ItemStats, so a
 * result can be changed without touching other results. A null item yields an ItemStats with empty
 * set and every number 0.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow.stats;

import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

public final class ItemStatsCalculator {
    public static ItemStats calculateStats(final InventoryItem item) {
        final ItemStats stats = new ItemStats();

        if (item == null) {
            stats.empty = true;

            return stats;
        }

        // Only one category branch runs; items outside these four categories get values from their
        // slots alone.
        if (item.getCategory() == ItemCategory2.WEAPON) {
            stats.attack = item.getBlueprintProperty(ItemBlueprintProperty.ATTACK, 0);

            // Ammunition puts its STAT_POINTS into distance here, and DISTANCE slots below add on
            // top of that.
            if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.AMMUNITION) {
                stats.distance += item.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0);
            }

            // Locked weapons get a flat bonus by slot: a left-hand shield adds 5 to shieldBonus, a
            // left-hand spellbook 5 to handBonus, any right-hand weapon 15 to handBonus; other
            // slots and left-hand types add nothing.
            if (item.isLocked()) {
                switch (item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE)) {
                    case LEFT_HAND:
                        if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.SHIELD) {
                            stats.shieldBonus += 5;
                        } else if (item.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.SPELLBOOK) {
                            stats.handBonus += 5;
                        }
                        break;
                    case RIGHT_HAND:
                        stats.handBonus += 15;
                        break;
                }
            }
        } else if (item.getCategory() == ItemCategory2.ARMOUR) {
            stats.armour = item.getBlueprintProperty(ItemBlueprintProperty.ARMOUR, 0);

            // Locked armour adds 5 to shieldBonus, or 2.5 when it goes in the ring or necklace
            // slot.
            if (item.isLocked()) {
                float bonus = 5;

                final EquipSlot slot = item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);

                if (slot == EquipSlot.RING || slot == EquipSlot.NECKLACE) {
                    bonus = 2.5f;
                }

                stats.shieldBonus += bonus;
            }
        } else if (item.getCategory() == ItemCategory2.FOOD) {
            stats.nourishment = item.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f);
        } else if (item.getCategory() == ItemCategory2.POTION) {
            stats.healthRestored = item.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0);
            stats.manaRestored = item.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0);
        }

        // Core stats, block, accuracy and crit add up across slots, so two MELEE slots of 3 and 4
        // give 7.
        for (final ItemSlotDTO slot : item.getProperties().getSlots()) {
            // Categories not listed fall through the switch and change nothing.
            switch (slot.getCategory()) {
                case STAMINA:
                    stats.stamina += slot.getValueAsInt();
                    break;
                case MELEE:
                    stats.melee += slot.getValueAsInt();
                    break;
                case DISTANCE:
                    stats.distance += slot.getValueAsInt();
                    break;
                case MAGIC:
                    stats.magic += slot.getValueAsInt();
                    break;
                case DEFENCE:
                    stats.defence += slot.getValueAsInt();
                    break;
                case SPIRIT:
                    stats.spirit += slot.getValueAsInt();
                    break;
                case BLOCK:
                    stats.block += slot.getValueAsFloat();
                    break;
                case ACCURACY:
                    stats.accuracy += slot.getValueAsFloat();
                    break;
                case CRIT:
                    stats.crit += slot.getValueAsFloat();
                    break;
                case PHYSICAL_RESISTANCE:
                    // Resistances and the stats after them are assigned rather than added, so when
                    // two slots share a category the later one wins, e.g. FIRE_RESISTANCE slots of
                    // 3 then 5 leave 5.
                    stats.physicalResistance = slot.getValueAsFloat();
                    break;
                case FIRE_RESISTANCE:
                    stats.fireResistance = slot.getValueAsFloat();
                    break;
                case ENERGY_RESISTANCE:
                    stats.energyResistance = slot.getValueAsFloat();
                    break;
                case POISON_RESISTANCE:
                    stats.poisonResistance = slot.getValueAsFloat();
                    break;
                case ICE_RESISTANCE:
                    stats.iceResistance = slot.getValueAsFloat();
                    break;
                case DEATH_RESISTANCE:
                    stats.deathResistance = slot.getValueAsFloat();
                    break;
                case HOLY_RESISTANCE:
                    stats.holyResistance = slot.getValueAsFloat();
                    break;
                case MANA_RESISTANCE:
                    stats.manaResistance = slot.getValueAsFloat();
                    break;
                case OMNI_RESIST:
                    stats.omniResistance = slot.getValueAsFloat();
                    break;
                case POTION_BONUS:
                    stats.potionBonus = slot.getValueAsFloat();
                    break;
                case LEECH:
                    stats.leech = slot.getValueAsFloat();
                    break;
                case CURRENCY_FIND:
                    stats.currencyFind = slot.getValueAsFloat();
                    break;
                case THORNS:
                    stats.thorns = slot.getValueAsFloat();
                    break;
                case NOURISHMENT_BONUS:
                    stats.nourishmentBonus = slot.getValueAsFloat();
                    break;
                case CAPACITY:
                    stats.capacity = slot.getValueAsFloat();
                    break;
                case HP_REGEN:
                    stats.hpRegen = slot.getValueAsInt();
                    break;
                case MANA_REGEN:
                    stats.manaRegen = slot.getValueAsInt();
                    break;
                // An ARMOUR slot counts twice: in armour on top of the blueprint value and in
                // armourBonus alone, e.g. blueprint 10 with a slot of 4 gives armour 14 and
                // armourBonus 4.
                case ARMOUR:
                    stats.armour += slot.getValueAsInt();
                    stats.armourBonus += slot.getValueAsInt();
                    break;
                // EMPOWERED only raises the flag; the slot's value is not read.
                case EMPOWERED:
                    stats.empowered = true;
                    break;
            }
        }

        return stats;
    }
}

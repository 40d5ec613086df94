/*
 * Orders item thumbnail buttons so that buttons holding an item come before empty ones and items
 * are grouped by item type id. Within one type, a type-specific chain of blueprint properties
 * breaks ties: restore amounts for potions, nourishment for food, weapon type and requirements for
 * weapons, slot and level for armour, spell kind for runes. Anything not settled there falls back
 * to blueprint id. It is stateless, so one instance can serve any number of sorts.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import java.util.Comparator;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

/**
 * Raw Comparator, so compare receives Objects and casts them itself.
 */
public class ItemComparator implements Comparator {

	static {
		LoggerFactory.getLogger(ItemComparator.class);
	}

	public ItemComparator() {

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be ItemThumbButton instances, otherwise the cast throws
		// ClassCastException.
		ItemThumbButton button1 = (ItemThumbButton)arg0;
		ItemThumbButton button2 = (ItemThumbButton)arg1;

		if (button1.getItem() == null && button2.getItem() == null) {
			return 0;
		} else if (button1.getItem() == null && button2.getItem() != null) {
			// A positive result places arg0 after arg1, so empty buttons sink to the end while
			// item-holding buttons stay at the front.
			return 1;
		} else if (button1.getItem() != null && button2.getItem() == null) {
			return -1;
		} else {
			InventoryItem item1 = button1.getItem();
			InventoryItem item2 = button2.getItem();

			int compare;

			// Item type id is the primary key; the per-type rules below run only when both items
			// share it.
			if ((compare = IntCompare.compare(item1.getItemType().getId(), item2.getItemType().getId())) != 0) {
				return compare;
			} else {
				// The same id alone is not enough here: only an identical type enters the switch,
				// otherwise the blueprint ids decide.
				if (item1.getItemType() == item2.getItemType()) {
					switch (item1.getItemType()) {
						case POTION:
							int i1Health = item1.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0);
							int i1Mana = item1.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0);
							int i2Health = item2.getBlueprintProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0);
							int i2Mana = item2.getBlueprintProperty(ItemBlueprintProperty.MANA_RESTORED, 0);

							// Each total adds health and mana; a missing property counts as 0.
							int h1 = i1Health + i1Mana;
							int h2 = i2Health + i2Mana;

							// Potions restoring both health and mana rank above single-effect ones
							if (i1Health != 0 && i1Mana != 0) {
								h1 += 100000;
							}

							if (i2Health != 0 && i2Mana != 0) {
								h2 += 100000;
							}

							// Example: health 50/mana 0 against health 30/mana 20 matches no rule
							// before the final else, so health 50 versus 30 decides. A dual potion
							// of 10/10 scores 100020, which beats a 500-health potion in the third
							// branch. This holds only while single-effect totals stay under
							// 100000.
							if (i1Health != 0 && i1Mana == 0 && i2Health != 0 && i2Mana == 0) {
								compare = IntCompare.compare(h1, h2);
							} else if(i1Mana != 0 && i1Health == 0 && i2Mana != 0 && i2Health == 0) {
								compare = IntCompare.compare(h1, h2);
							} else if((i1Health != 0 && i1Mana != 0) || (i2Health != 0 && i2Mana != 0)) {
								compare = IntCompare.compare(h1, h2);
							} else {
								// Neither potion restores both: health decides first, then mana,
								// then blueprint id.
								if (i1Health != i2Health) {
									compare = IntCompare.compare(i1Health, i2Health);
								} else if (i1Mana != i2Mana) {
									compare = IntCompare.compare(i1Mana, i2Mana);
								} else {
									compare = IntCompare.compare(item1.getBlueprint().getId(), item2.getBlueprint().getId());
								}
							}
							break;
						case FOOD:
							float i1Nourishment = item1.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f);
							float i2Nourishment = item2.getBlueprintProperty(ItemBlueprintProperty.NOURISHMENT, 0f);
							// Float.compare gives NaN and -0f a fixed order, so the result stays
							// consistent.
							compare = Float.compare(i1Nourishment, i2Nourishment);
							break;
						case MATERIAL:
							compare = IntCompare.compare(item1.getValue(), item2.getValue());
							break;
						case WEAPON:
							// Items with no weapon type are treated as SWORD, and weapons are
							// grouped by that type's sprite index.
							if ((compare = IntCompare.compare(
									item1.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).getSpriteIndex(),
									item2.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD).getSpriteIndex())) != 0) {
								break;
							}

							// Ammunition is ranked by stat points; other weapon types are ranked
							// by skill requirement.
							if ((item1.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.AMMUNITION) &&
									(item2.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.SWORD) == WeaponType.AMMUNITION)) {

								compare = IntCompare.compare(
										item1.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0),
										item2.getBlueprintProperty(ItemBlueprintProperty.STAT_POINTS, 0));
							} else {
								compare = IntCompare.compare(
										item1.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0),
										item2.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0));
							}

							if (compare != 0) {
								break;
							}

							// Item value is the final tie-break for weapons and armour.
							compare = IntCompare.compare(item1.getValue(), item2.getValue());
							break;

						case ARMOUR:
							// Equipment slot id comes first, with NONE used when the property is
							// absent, then level requirement, then value.
							if ((compare = IntCompare.compare(
									item1.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getId(),
									item2.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE).getId())) != 0) {
								break;
							}

							if ((compare = IntCompare.compare(
									item1.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0),
									item2.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0))) != 0) {
								break;
							}

							compare = IntCompare.compare(item1.getValue(), item2.getValue());
							break;

						case RUNE:
							boolean spell1 = item1.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE).needsTarget();
							boolean spell2 = item2.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE).needsTarget();

							// Runes whose spell needs a target return 1 and so sort after
							// untargeted ones; ties then go to spell id.
							if ((compare = (spell1 == spell2 ? 0 : spell1 ? 1 : -1)) != 0) {
								break;
							}

							compare = IntCompare.compare(
									item1.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE).getId(),
									item2.getBlueprintProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE).getId());
							break;

						default:
							// Item types without a rule of their own are ordered only by blueprint
							// id.
							compare = compareBlueprintIds(item1, item2);
							break;
					}
				} else {
					compare = compareBlueprintIds(item1, item2);
				}
			}

			return compare;
		}
	}

	private static int compareBlueprintIds(InventoryItem item1, InventoryItem item2) {
		return IntCompare.compare(item1.getBlueprint().getId(), item2.getBlueprint().getId());
	}
}

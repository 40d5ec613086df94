/*
 * Describes weapon kinds, each tied to the hand slot it occupies, a CharacterClass that is NONE
 * for all ten, and a sprite index; toString returns the label.
 */
package uk.co.solrotix.mirage.shared.game.items;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.CharacterClass;

public enum WeaponType {

    /**
     * Sprite indexes 0 to 9 are each used once but not in declaration order, so SWORD is 1 and
     * AMMUNITION is 0.
     */
    SWORD("Sword", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 1),
    AXE("Axe", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 3),
    MACE("Mace", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 2),
    STAFF("Staff", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 7),
    BOW("Bow", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 5),
    CROSSBOW("Crossbow", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 6),
    SPELLBOOK("Spellbook", EquipSlot.LEFT_HAND, CharacterClass.NONE, 8),
    SHIELD("Shield", EquipSlot.LEFT_HAND, CharacterClass.NONE, 4),
    /**
     * The label here is Arrow, so toString gives Arrow while name() gives AMMUNITION.
     */
    AMMUNITION("Arrow", EquipSlot.LEFT_HAND, CharacterClass.NONE, 0),
    ROD("Rod", EquipSlot.RIGHT_HAND, CharacterClass.NONE, 9);

    @Getter private final String label;
    private final EquipSlot slot;
    @Getter private final CharacterClass category;
    @Getter private final int spriteIndex;

    WeaponType(final String label, final EquipSlot slot, final CharacterClass category, final int spriteIndex) {
        this.label = label;
        this.slot = slot;
        this.category = category;
        this.spriteIndex = spriteIndex;
    }

    @Override
    public final String toString() {
        return label;
    }
}

/*
 * Maps a character class to a class-specific appearance item id: SHAMAN gives 122, and every other
 * class gives DEFAULT with id 0.
 */
package uk.co.solrotix.mirage.shared.game.enums;

import uk.co.solrotix.mirage.shared.game.CharacterClass;

public enum ClassAppearance {
	DEFAULT(0),
	SHAMAN(122);

	public final int itemId;

	ClassAppearance(int itemId) {
		this.itemId = itemId;
	}

	public static ClassAppearance forClass(CharacterClass characterClass) {
		if (characterClass == CharacterClass.SHAMAN) {
			return SHAMAN;
		}

		return DEFAULT;
	}
}

/*
 * Target categories, with cachedValues holding one shared values() array.
 */
package uk.co.solrotix.mirage.shared.game;

public enum TargetType {
	PLAYER,
	NPC_MONSTER,
	NPC_FRIENDLY,
	EVERYONE;
	
	public static final TargetType[] cachedValues	= TargetType.values();
}

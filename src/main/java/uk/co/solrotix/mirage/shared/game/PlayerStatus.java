/*
 * Player condition and zone flags, carrying no data beyond name and ordinal.
 */
package uk.co.solrotix.mirage.shared.game;

public enum PlayerStatus {
	IN_COMBAT,
	HUNGRY,
	DRUNK,
	REGEN_DISABLED, 
	PVP_ZONE,
	SAFE_ZONE,
	ARENA_ZONE,
	TOWN_ZONE,
	MONSTER_IMMUNE,
	EXHAUSTED
}

/*
 * Names each area effect with a numeric id and a display label; fromId turns an id back into a
 * constant and toString gives the label for display. Ids are sparse and only loosely banded (0–8,
 * then hundreds, then thousands), so lookups match on the id value and never on the ordinal or
 * declaration position.
 */
package uk.co.solrotix.mirage.shared.game;

public enum AreaEffectType {
	POISON_CLOUD(0, "Poison Cloud"),
	FIRE_STORM(1, "Fire Storm"),
	MASS_HEAL(2, "Mass Heal"),
	ENERGY_STAR(3, "Energy Star"),
	ICE_STAR(4, "Ice Star"),
	FIRE_STAR(5, "Fire Star"),
	PHYSICAL_STORM(6, "Physical Storm"),
	MANA_STORM(7, "Mana Storm"),
	ICE_STORM(8, "Ice Storm"),
	WAR_STOMP(100, "War Stomp"),
	POISON_STOMP(101, "Poison Stomp"),
	ICE_STOMP(102, "Ice Stomp"),
	ENERGY_BEAM(200, "Energy Beam"),
	MANA_BEAM_STAR(201, "Mana Beam Star"),
	DEATH_BEAM_STAR(202, "Death Beam Star"),
	POISON_BEAM_CROSS(203, "Poison Beam Cross"),
	PHYSICAL_BEAM(204, "Physical Beam"),
	ICE_WAVE(300, "Ice Wave"),
	FIRE_WAVE(301, "Fire Wave"),
	MELEE_WAVE(302, "Melee Wave"),
	STAR_FIRE_WAVE(303, "Star Fire Wave"),
	REVERSE_MANA_STAR_WAVE(304, "Reverse Mana Star Wave"),
	BERZERK_WAVE(305, "Berzerk Wave"),
	ICE_STRIKE(400, "Ice Strike"),
	MANA_BURST(500, "Mana Burst"),
	MANA_BURST_SMALL(501, "Mana Burst Small"),
	MANA_BURST_LARGE(502, "Mana Burst Large"),
	MANA_BURST_HUGE(503, "Mana Burst Huge"),
	ICE_BURST_SMALL(510, "Ice Burst Small"),
	POISON_BURST_HUGE(511, "Poison Burst Huge"),
	POISON_STRIKE(512, "Poison Strike"),
	/**
	 * THROWING_AXE (3001) and THROWING_BONE (513) sit out of id order; fromId compares values, so
	 * this placement does not change any lookup.
	 */
	THROWING_AXE(3001, "Throwing Axe"),
	THROWING_BONE(513, "Throwing Bone"),
	VOLLEY(1000, "Volley"),
	DEATH_MISSILE(1001, "Death Strike"),
	CLEAVE(1003, "Cleave"),
	HEAL(1004, "Heal"),
	EMPOWERED_HEAL(2001, "Empowered Heal"),
	SPLIT_SHOT(4001, "Split Shot"),
	SCATTER_VOLLEY(4002, "Scatter Volley"),
	SCATTER_SHOT(4003, "Scatter Shot"),
	DEATH_STORM(4005, "Death Storm"),
	ICE_STAR_THROWN(4006, "Ice Star Thrown"),
	SCATTER_FLAME_STRIKE(4007, "Scatter Flame Strike"),
	ICE_STRIKE_VOLLEY(4008, "Ice Strike Volley"),
	MANA_STAR(4009, "Mana Star"),
	CYCLOPS_ENERGY_BOMB(4020, "Cyclops Energy Bomb"),
	CYCLOPS_DEATH_BOMB(4021, "Cyclops Death Bomb"),
	CYCLOPS_PHYSICAL_BOMB(4022, "Cyclops Physical Bomb"),
	SCATTER_DEATH_STRIKE(4023, "Scatter Death Strike"),
	THROWN_PHYSICAL_EXPLOSION(4024, "Thrown Physical Explosion"),
	CYCLOPS_ENERGY_BOMB_INVERTED(4025, "Cyclops Energy Bomb Inverted"),
	CYCLOPS_DEATH_BOMB_INVERTED(4026, "Cyclops Death Bomb Inverted"),
	CYCLOPS_PHYSICAL_BOMB_INVERTED(4027, "Cyclops Physical Bomb Inverted"),
	ENORMOUS_FIRE_BOMB(4028, "Enormous Fire Bomb"),
	ENORMOUS_FIRE_BOMB_INVERTED(4029, "Enormous Fire Bomb Inverted"),
	ENORMOUS_ICE_BOMB(4030, "Enormous Ice Bomb"),
	ENORMOUS_ICE_BOMB_INVERTED(4031, "Enormous Ice Bomb Inverted"),
	ENORMOUS_POISON_BOMB(4032, "Enormous Poison Bomb"),
	ENORMOUS_POISON_BOMB_INVERTED(4033, "Enormous Poison Bomb Inverted"),
	LONG_POISON_BEAM(4034, "Long Poison Beam"),
	LONG_ICE_BEAM(4035, "Long Ice Beam"),
	LONG_FIRE_BEAM(4036, "Long Fire Beam");
	
	public final int id;
	/**
	 * Only read by toString; name() and valueOf keep using the constant identifier.
	 */
	private String label;
	
	private AreaEffectType(final int id, final String label) {
		this.id = id;
		this.label	= label;
	}
	
	/**
	 * Scans every constant and returns the first whose id equals the argument, or null when none
	 * does: fromId(100) gives WAR_STOMP, fromId(9) gives null, so callers must handle a null
	 * result.
	 */
	public static AreaEffectType fromId(final int id) {
		for(AreaEffectType et : AreaEffectType.values().clone()) {
			if(et.id == id)
				return et;
		}
			
		return null;
	}
	
	/**
	 * Returns the label, so FIRE_STORM prints as "Fire Storm"; valueOf("Fire Storm") would not
	 * find it because valueOf matches the identifier.
	 */
	public final String toString() {
		return this.label;
	}
}

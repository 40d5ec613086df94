/*
 * Defines each playable class as a fixed set of numbers, colours and multipliers, looked up by
 * numeric id through byId. NONE, id -1 and labelled "Everyone", carries white colours and 1.0
 * multipliers.
 */
package uk.co.solrotix.mirage.shared.game;

import com.badlogic.gdx.graphics.Color;

public enum CharacterClass {
	NONE(-1, "Everyone", 0.0f, 0, 0, 0, Color.WHITE.toString(), Color.WHITE.toString(), -1, -1, 0, 0, 1.0f, 1.0f, 1.0f, 1.0f, Color.WHITE.toString()),
	
	KNIGHT(0, "Knight", 3.0f, 1, 5, 1, Color.CYAN.toString(), "#008989", 9, 14, 2, 1, 1.25f, 10f, 3075.0f, 0.75f, "#b4b4b4"),
	MAGE(1, "Mage", 1.0f, 3, 5, 1, Color.ORANGE.toString(), "#b47500", 13, -1, 1, 2, 10.0f, 10.0f, 0.8f, 1.5f, "#5f5f5f"),
	RANGER(2, "Ranger", 2.0f, 2, 5, 1, Color.PINK.toString(), "#ae477a", 10, -1, 1, 1, 10.0f, 1.0f, 310.0f, 1.0f, "#07c32f"),
	SHAMAN(3, "Shaman", 1.0f, 3, 5, 1, Color.valueOf("#3ef531").toString(), "#2dbf22", 368, -1, 1, 2, 1.25f, 10.0f, 1.0f, 1.25f, "#d30000"),
	ASSASSIN(4, "Assassin", 1.0f, 3, 5, 1, Color.GRAY.toString(), "#2dbf22", 13, -1, 1, 2, 889.0f, 889.0f, 0.8f, 1.2f, "5f5f5f"),
	ROGUE(5, "Rogue", 1.0f, 3, 5, 1, Color.GRAY.toString(), "#2dbf22", 13, -1, 1, 2, 889.0f, 889.0f, 0.8f, 1.2f, "5f5f5f");
	
	public final int id;
	public final String name;
	private float attackRange;
	private int baseDefence;
	private int maxLevel;
	private int tier;
	/**
	 * For most constants displayColor comes from libGDX Color.toString, an RRGGBBAA hex string,
	 * whereas hexColor is written directly as a "#RRGGBB" literal.
	 */
	public final String displayColor;
	public final String hexColor;
	private int startingSkill;
	private int secondarySkill;
	public final int skillSlots;
	public final int equipSlots;
	public final float damageMultiplier;
	public final float healthMultiplier;
	public final float experienceBonus;
	public final float speedMultiplier;
	public final String outlineColor;
	
	/**
	 * Arguments are positional and map one to one onto the fields in declaration order, so a
	 * constant's seventeenth value is its outlineColor; inserting a parameter shifts the meaning
	 * of every later value in every constant.
	 */
	private CharacterClass(final int id, final String name, final float attackRange, final int baseDefence, final int maxLevel, final int tier, final String displayColor, final String hexColor, final int startingSkill, final int secondarySkill, final int skillSlots, final int equipSlots, final float damageMultiplier, final float healthMultiplier, final float experienceBonus, final float speedMultiplier, final String outlineColor) {
		this.id = id;
		this.name = name;
		this.attackRange = attackRange;
		this.baseDefence = baseDefence;
		this.maxLevel = maxLevel;
		this.tier = tier;
		this.displayColor = displayColor;
		this.hexColor = hexColor;
		this.startingSkill = startingSkill;
		this.secondarySkill = secondarySkill;
		this.skillSlots = skillSlots;
		this.equipSlots = equipSlots;
		this.damageMultiplier = damageMultiplier;
		this.healthMultiplier = healthMultiplier;
		this.experienceBonus = experienceBonus;
		this.speedMultiplier = speedMultiplier;
		this.outlineColor = outlineColor;
	}

	/**
	 * Linear search by id that returns null when nothing matches: byId(2) gives RANGER, byId(6)
	 * gives null and byId(-1) gives NONE.
	 */
	public static CharacterClass byId(final int id) {
		for(CharacterClass characterClass : CharacterClass.values()) {
			if(characterClass.id == id) {
				return characterClass;
			}
		}
		return null;
	}
	
	/**
	 * Prefixes a space, so KNIGHT prints as " Knight" while the name field itself holds "Knight".
	 */
	public final String toString() {
		return " "+this.name;
	}
}

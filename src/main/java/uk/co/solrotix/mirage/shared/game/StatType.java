/*
 * Stat kinds with a label each; ALL is a copy of values() taken once at class load.
 */
package uk.co.solrotix.mirage.shared.game;

public enum StatType {
	HEALTH("Health"),
	MANA("Mana"),
	POTION_HEALTH("Potion Health"),
	POTION_MANA("Potion Mana"),
	HEALTH_LEECH("Health Leech");
	
	public static final StatType[] ALL	= StatType.values().clone();
	private String label;
	private StatType(final String label) {
		this.label	= label;
	}
}

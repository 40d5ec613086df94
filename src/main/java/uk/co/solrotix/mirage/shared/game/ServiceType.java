/*
 * Service kinds that print as their labels, with ALL holding one values() array built once for
 * repeated iteration.
 */
package uk.co.solrotix.mirage.shared.game;

public enum ServiceType {
	NONE("None"),
	SHOP("Shop"),
	BANK("Bank"),
	ENCHANTER("Enchanter"),
	TEMPLE("Temple"),
	FERRY("Ferry");
	
	public static final ServiceType[] ALL	= values();
	
	private final String label;
	
	private ServiceType(final String label) {
		this.label	= label;
	}
	
	public final String toString() {
		return this.label;
	}
}

/*
 * Scope option for targeting, stored by numeric id with a display label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum TargetScope {
	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
	MONSTERS_AND_TARGET(2, "Monsters and Target");

	public int id;
	private String label;

	private TargetScope(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final TargetScope fromId(int id) {
		for (final TargetScope opt : values())
			if (opt.id == id)
				return opt;
		
		// Unknown ids fall back to TARGET_ONLY, not to EVERYONE.
		return TARGET_ONLY;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

/*
 * Sets which creatures get highlighted, kept by numeric id and shown through its label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum HighlightScope {
	EVERYONE(0, "Everyone"),
	TARGET_ONLY(1, "Current Target"),
    INJURED_CREATURES(2, "Injured Creatures");

	public int id;
	private String label;

	private HighlightScope(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final HighlightScope fromId(int id) {
		for (final HighlightScope opt : values())
			if (opt.id == id)
				return opt;
		
		// Unknown ids fall back to TARGET_ONLY, not to the first constant, EVERYONE.
		return TARGET_ONLY;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

/*
 * Yes/no option stored by numeric id; fromId maps a saved id back to a constant, and toString
 * gives its display label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum FlagOption {
	NO(0, "No"),
	YES(1, "Yes");

	public int id;
	private String label;

	private FlagOption(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final FlagOption fromId(int id) {
		for (final FlagOption opt : values())
			if (opt.id == id)
				return opt;
		
		return NO;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

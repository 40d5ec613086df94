/*
 * Yes/no toggle saved by numeric id; fromId restores it and falls back to NO for unknown ids, and
 * toString shows the label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum ToggleOption {
	NO(0, "No"),
	YES(1, "Yes");

	public int id;
	private String label;

	private ToggleOption(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final ToggleOption fromId(int id) {
		for (final ToggleOption opt : values())
			if (opt.id == id)
				return opt;

		return NO;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

/*
 * Chooses when highlighting applies, stored by numeric id with a display label for toString.
 */
package uk.co.solrotix.mirage.client.settings;

public enum HighlightMode {
	HOVER(0, "On Hover"),
	HOVER_SHIFT(1, "When Pressing Shift");

	public int id;
	private String label;

	private HighlightMode(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final HighlightMode fromId(int id) {
		for (final HighlightMode opt : values())
			if (opt.id == id)
				return opt;
		
		// Unknown ids fall back to HOVER.
		return HOVER;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

/*
 * Picks how names are coloured, saved by numeric id and displayed through its label.
 */
package uk.co.solrotix.mirage.client.settings;

public enum NameColourMode {
	OFF(0, "Off"),
	ON_VOCATION_COLOURS(1, "Class coloured names"),
	ON_TINTED_NAME(2, "Neutral names"),
	ON_ALL_YELLOW(3, "All yellow");

	public int id;
	private String label;

	private NameColourMode(int id, String label) {
		this.id = id;
		this.label = label;
	}
	
	public static final NameColourMode fromId(int id) {
		for (final NameColourMode opt : values())
			if (opt.id == id)
				return opt;
		
		// Unknown ids fall back to ON_VOCATION_COLOURS rather than to the first constant, OFF.
		return ON_VOCATION_COLOURS;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

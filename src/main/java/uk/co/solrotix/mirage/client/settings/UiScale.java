/*
 * Lists UI scale steps, each with a saved id, a percent label, a scale factor and a DPI
 * multiplier; fromId falls back to 100%.
 */
package uk.co.solrotix.mirage.client.settings;

public enum UiScale {
	PC_100_PERCENT(0, "100%", 1.0f, 1.0f),
	PC_125_PERCENT(1, "125%", 0.8f, 1.25f),
	PC_150_PERCENT(2, "150%", 0.66f, 1.5f),
    PC_175_PERCENT(3, "175%", 0.57f, 1.75f),
	PC_200_PERCENT(4, "200%", 0.5f, 2.0f);
	
	public int id;
	private String label;
	/**
	 * Roughly the reciprocal of dpiMultiplier, truncated: 1/1.5 is 0.666..., stored as 0.66, and
	 * 1/1.75 is stored as 0.57.
	 */
	public float scaleFactor;
	public float dpiMultiplier;

	private UiScale(int id, String label, float scaleFactor, float dpiMultiplier) {
		this.id = id;
		this.label = label;
		this.scaleFactor = scaleFactor;
		this.dpiMultiplier = dpiMultiplier;
	}
	
	public static final UiScale fromId(int id) {
		for (final UiScale opt : values())
			if (opt.id == id)
				return opt;
		
		return PC_100_PERCENT;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

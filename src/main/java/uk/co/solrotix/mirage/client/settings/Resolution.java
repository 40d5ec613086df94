/*
 * Lists screen sizes as pixel width and height, each with a saved id equal to its position and a
 * matching width x height label.
 */
package uk.co.solrotix.mirage.client.settings;

import uk.co.solrotix.mirage.client.flags.Settings;

public enum Resolution {
	RES_800x480(0, "800x480", 800, 480),
	RES_854x480(1, "854x480", 854, 480),
	RES_960x540(2, "960x540", 960, 540),
	RES_960x590(3, "960x590", 960, 590),
	RES_1024x600(4, "1024x600", 1024, 600),
	RES_1136x640(5, "1136x640", 1136, 640),
	RES_1280x720(6, "1280x720", 1280, 720),
	RES_1334x750(7, "1334x750", 1334, 750),
	RES_1480x720(8, "1480x720", 1480, 720),
	RES_1920x1080(9, "1920x1080", 1920, 1080);

	public int id;
	private String label;
	/**
	 * Callers read width and height directly; label is used only by toString.
	 */
	public int width;
	public int height;

	private Resolution(int id, String label, int width, int height) {
		this.id = id;
		this.label = label;
		this.width = width;
		this.height = height;
	}

	/**
	 * Ids outside 0 to 9 fall back to RES_960x540.
	 */
	public static final Resolution fromId(int id) {
		for (final Resolution opt : values())
			if (opt.id == id)
				return opt;

		boolean devMode = Settings.devMode;
		return Resolution.RES_960x540;
	}

	@Override
	public final String toString() {
		return this.label;
	}
}

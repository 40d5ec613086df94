/*
 * Lists camera zoom steps, each with a saved numeric id, a pixel offset that rises by 2 per step,
 * and a float scale; fromId turns a stored id back into a step.
 */
package uk.co.solrotix.mirage.client.settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public enum CameraZoom {
    DEFAULT(0, "Default", 0, "x4", 4.0f),
    MINUS_ONE(1, "-1", 2, "x4", 4.0f),
    MINUS_TWO(2, "-2", 4, "x3", 3.0f),
    MINUS_THREE(3, "-3", 6, "x2", 2.0f),
	MINUS_FOUR(4, "-4", 8, "x1", 1.0f);
	
	public int id;
	private String label;
	public int offset;
	private String desktopLabel;
	public float scale;

	private CameraZoom(int id, String label, int offset, String desktopLabel, float scale) {
		this.id = id;
		this.label = label;
		this.offset = offset;
		this.desktopLabel = desktopLabel;
		this.scale = scale;
	}
	
	/**
	 * Unknown ids, such as 9, fall back to DEFAULT.
	 */
	public static final CameraZoom fromId(int id) {
		for (final CameraZoom opt : values())
			if (opt.id == id)
				return opt;
		
		return DEFAULT;
	}

	@Override
	public final String toString() {
		// Needs Gdx.app to be set up; desktop shows the scale label, such as x3, and other
		// platforms show the step label, such as -2.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)
			return this.desktopLabel;
		return this.label;
	}
}

/*
 * Preset light types, each with a style name, size category and a tint whose alpha holds the
 * opacity. NONE is fully transparent at opacity 0, and LADDER and LAVA are dimmed to 0.2.
 */
package uk.co.solrotix.mirage.shared.game;

import com.badlogic.gdx.graphics.Color;

public enum LightSource {
	
	NONE 		("none", Intensity.SMALL, Color.WHITE, 0),
	
	WHITE_TORCH	("white-torch",		Intensity.EXTRA_LARGE,	Color.valueOf("#ffa152"),	1.0f),
	WHITE_CANDLE("white-candle",	Intensity.SMALL,		Color.valueOf("#ffa152"),	1.0f),
	
	BLUE_TORCH	("blue-torch",		Intensity.EXTRA_LARGE,	Color.valueOf("#63d1ff"),	1.0f),
	BLUE_CANDLE	("blue-candle",		Intensity.SMALL,		Color.valueOf("#63d1ff"),	1.0f),
	
	RED_TORCH	("red-torch",		Intensity.EXTRA_LARGE,	Color.valueOf("#ff6363"),	1.0f),
	RED_CANDLE	("red-candle",		Intensity.SMALL,		Color.valueOf("#ff6363"),	1.0f),
	
	GREEN_TORCH	("green-torch",		Intensity.EXTRA_LARGE,	Color.valueOf("#88ff63"),	1.0f),
	GREEN_CANDLE("green-candle",	Intensity.SMALL,		Color.valueOf("#88ff63"),	1.0f),
	
	LADDER	("light-ladder",	Intensity.SMALL,		Color.WHITE,				0.2f),
	LAVA	("light-lava",		Intensity.SMALL,		Color.ORANGE,				0.2f),
	
	;

	public final String styleName;
	public final Intensity intensity;
	public final Color tint;
	
	private LightSource(String styleName, Intensity intensity, Color tint, float opacity) {
		this.styleName = styleName;
		this.intensity = intensity;
		// Copies the colour before setting alpha, so shared constants such as Color.WHITE, used by
		// both NONE and LADDER, keep their own alpha.
		this.tint = new Color(tint);
		this.tint.a = opacity;
	}
	
	/**
	 * Built once, so lookups avoid the new array that each values() call creates.
	 */
	public static final LightSource[] cachedValues = values();
	
}

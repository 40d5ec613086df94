/*
 * Splash kinds with printable labels; cachedValues keeps one values() array, and EffectType maps
 * each kind to a tinted splash.
 */
package uk.co.solrotix.mirage.shared.game;

public enum SplashType {
	BLOOD("Blood"), SLIME("Slime"), WATER("Water");
	
	private final String label;
	public static final SplashType[] cachedValues	= SplashType.values();
	private SplashType(final String label) {
		this.label	= label;
	}
	
	public final String toString() {
		return this.label;
	}
}

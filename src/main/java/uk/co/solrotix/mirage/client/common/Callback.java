package uk.co.solrotix.mirage.client.common;

/**
 * Generic callback interface
 */
public interface Callback {
	/**
	 * Takes no arguments and returns nothing. The implementer decides the effect.
	 */
	void run();
}

/*
 * Names the platforms a client may run on, with UNKNOWN first; all caches values() once.
 */
package uk.co.solrotix.mirage.shared.game;

public enum Platform {
    UNKNOWN,
    ANDROID,
    DESKTOP;

    public final static Platform[] all = Platform.values();
}

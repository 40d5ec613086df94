package uk.co.solrotix.mirage.shared.game;

/**
 * How a creature entered or left a map: by walking over the edge or through a door, or by a warp
 * (teleport, portal, respawn), which shows a warp effect. Sent by ordinal, so constants may only
 * be appended. The protocol classes read the cached array under several names.
 */
public enum MapTravelType {
    WALK,
    WARP;

    public static final MapTravelType[] VALUES = values();
    public static final MapTravelType[] all = VALUES;
    public static final MapTravelType[] cachedValues = VALUES;
    public static final MapTravelType[] constants = VALUES;
}

package uk.co.solrotix.mirage.shared.game;

/**
 * Whether a party member is in the game. Sent by ordinal, so constants may only be appended.
 */
public enum ConnectionState {
    ONLINE,
    DISCONNECTED;

    public static final ConnectionState[] VALUES = values();
    public static final ConnectionState[] all = VALUES;
}

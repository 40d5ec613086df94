package uk.co.solrotix.mirage.shared.game;

/**
 * The hotkey slots: six item slots and three spell slots. Sent by ordinal, so constants may only
 * be appended.
 */
public enum Hotkey {
    HOTKEY_A,
    HOTKEY_B,
    HOTKEY_C,
    HOTKEY_D,
    HOTKEY_E,
    HOTKEY_F,
    HOTKEY_SPELL_A,
    HOTKEY_SPELL_B,
    HOTKEY_SPELL_C;

    public static final Hotkey[] VALUES = values();
}

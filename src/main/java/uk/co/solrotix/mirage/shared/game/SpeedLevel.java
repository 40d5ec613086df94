package uk.co.solrotix.mirage.shared.game;

/**
 * The pace of one movement step: a normal step, or a fast one whose distance and duration the
 * server gave.
 */
public enum SpeedLevel {
    NORMAL,
    FAST
}

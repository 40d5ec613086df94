package uk.co.solrotix.mirage.shared.game;

/**
 * The kinds of body entity left on the ground: a dead body, or a splat of liquid.
 */
public enum BodyType {
    DEAD_BODY,
    LIQUID_SPLAT
}

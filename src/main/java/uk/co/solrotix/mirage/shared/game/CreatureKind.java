package uk.co.solrotix.mirage.shared.game;

/**
 * Whether a creature fights (a monster) or not (an NPC).
 */
public enum CreatureKind {
    MONSTER,
    NPC
}

package uk.co.solrotix.mirage.shared.game;

/**
 * A creature's relation to the local player's party, shown as a flag over it.
 */
public enum PartyFlag {
    NONE,
    IS_LEADER,
    IS_MEMBER,
    HAS_BEEN_INVITED,
    HAS_INVITED_US
}

/*
 * Two party roles, each holding a label; all keeps a further copy of the values() array, taken at
 * class initialisation.
 */
package uk.co.solrotix.mirage.shared.game;

public enum PartyRole {
    LEADER("Leader"),
    MEMBER("Member");

    public final static PartyRole[] all = PartyRole.values().clone();

    private String label;

    private PartyRole(String label) {
        this.label = label;
    }
}

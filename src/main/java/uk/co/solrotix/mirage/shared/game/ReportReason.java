/*
 * Lists moderation report reasons, each with a numeric id and a rule label that toString returns.
 */
package uk.co.solrotix.mirage.shared.game;

public enum ReportReason {

    /**
     * Sub-rules take the parent rule's id plus one, as with 70 and 71.
     */
    VERBAL_ABUSE(10, "1. Verbal abuse"),

    INAPPROPRIATE_TOPIC(11, "1 (b). Inappropriate topics"),

    CHEATING(22, "2. Cheating"),

    ACCOUNT_SHARING(30, "3. Account sharing, selling, trading or buying"),

    NAME(40, "4. Unacceptable name"),

    FORUM(50, "5. Social media abuse"),

    RACISM(60, "6. Racism, sexism or discrimination"),

    DESTRUCTIVE_BEHAVIOUR(70, "7. Destructive behaviour"),

    REPEATED_DESTRUCTIVE_BEHAVIOUR(71, "7 (b). Repeated destructive behaviour"),

    TRADES_SERVICES_REAL_MONEY(80, "8. Trades / services for RL currency"),

    TRADES_SERVICES_OUT_OF_GAME(81, "8 (b). Trades involving out of game goods"),

    PVP_MISCONDUCT(90, "9. PVP misconduct"),

    USING_MULTIPLE_CLIENTS(100, "10. Using multiple clients"),

    FLOODING(110, "Packet Flooding");

    public final int id;
    public final String label;

    ReportReason(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns the reason whose id matches; any unknown id falls back to VERBAL_ABUSE rather than
     * null, so fromId(12) reports verbal abuse.
     */
    public static ReportReason fromId(final int id) {
        for (ReportReason reason : values()) {
            if (reason.id == id) {
                return reason;
            }
        }

        return VERBAL_ABUSE;

    }

    @Override
    public final String toString() {
        return this.label;
    }
}

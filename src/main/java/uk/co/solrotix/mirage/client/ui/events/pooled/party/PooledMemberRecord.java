package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.PartyRole;

/**
 * Pooled Event wrapping a member number and role
 */
public class PooledMemberRecord extends PooledEvent {
    private int memberNumber;
    private PartyRole level;

    /**
     * Configure this pooled event
     *
     * @param memberNumber member number to set
     * @param level party role to set
     *
     * @return instance
     */
    public final PooledMemberRecord configure(int memberNumber, PartyRole level) {
        this.memberNumber = memberNumber;
        this.level = level;
        return this;
    }

    @Override
    public void reset() {
        // Reset defaults are -1 for the number and MEMBER for the role, not zero and null.
        this.memberNumber = -1;
        this.level = PartyRole.MEMBER;
    }
}

package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import java.util.HashSet;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

/**
 * Pooled Event wrapping two sets and an int
 */
public class PooledSetRecord extends PooledEvent {
    private int index;
    @Getter
    private HashSet<PartyMember> entities;
    @Getter
    private HashSet<PartyInvitation> refs;

    /**
     * Configure the event contents for use
     * @param index index
     * @param entities set as member entities
     * @param refs set as invitations
     *
     * @return instance
     */
    public final PooledSetRecord configure(int index,
                                           HashSet<PartyMember> entities,
                                           HashSet<PartyInvitation> refs) {
        this.index = index;
        // Both sets are stored by reference, not copied. Later changes the caller makes to them
        // show through the getters.
        this.entities = entities;
        this.refs = refs;
        return this;
    }

    @Override
    public void reset() {
        // After reset the index is -1 and both sets are null until configure is called again.
        this.index = -1;
        this.entities = null;
        this.refs = null;
    }
}

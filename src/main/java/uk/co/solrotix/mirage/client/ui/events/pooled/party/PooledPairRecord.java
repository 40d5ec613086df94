package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

/**
 * Pooled Event wrapping a party member and party invite
 */
public class PooledPairRecord extends PooledEvent {

    @Getter
    private PartyInvitation ref;
    @Getter
    private PartyMember entity;

    /**
     * Configure this pooled pair and set the given party invite and member
     *
     * @param ref The party invite to set
     * @param entity The party member to set
     *
     * @return instance
     */
    public final PooledPairRecord configure(PartyInvitation ref, PartyMember entity) {
        // Both arguments are stored as given, null included. Each configure call overwrites both
        // fields.
        this.ref = ref;
        this.entity = entity;
        return this;
    }

    @Override
    public void reset() {
        // Both references are dropped together, so no invitation or member outlives the event's
        // use.
        this.ref = null;
        this.entity = null;
    }
}

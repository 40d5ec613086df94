package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

/**
 * Pooled Event wrapping a party member
 */
public class PooledEntityRecord extends PooledEvent {

    @Getter
    private PartyMember entity;

    /**
     * Set an instance of a party member into this pooled event
     *
     * @param entity the entity to set
     *
     * @return instance
     */
    public final PooledEntityRecord setEntity(PartyMember entity) {
        // Stored as given. Null is accepted and reads back as null.
        this.entity = entity;
        return this;
    }

    @Override
    public void reset() {
        // Cleared on reset so an instance waiting in the pool holds no party member.
        this.entity = null;
    }
}

package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyInvitation;

/**
 * Pooled Event wrapping an invitation
 */
public class PooledLinkA extends PooledEvent {

    @Getter
    private PartyInvitation link;

    /**
     * Set a invite into this pooled event
     *
     * @param link the party invitation to set
     *
     * @return instance
     */
    public final PooledLinkA setLink(PartyInvitation link) {
        this.link = link;
        return this;
    }

    @Override
    public void reset() {
        // Cleared on reset so an idle pooled instance holds no invitation. getLink returns null
        // until setLink is called again.
        this.link = null;
    }
}

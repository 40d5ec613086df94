/*
 * Pooled event with no fields, so it carries nothing beyond its own type.
 */
package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * Pooled Event wrapping nothing
 */
public class PooledEmptyRecord extends PooledEvent {
    /**
     * Left empty because this class declares no fields to clear.
     */
    @Override
    public void reset() {

    }
}

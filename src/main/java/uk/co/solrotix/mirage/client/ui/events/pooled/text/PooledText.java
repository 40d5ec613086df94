package uk.co.solrotix.mirage.client.ui.events.pooled.text;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * Pooled event object containing a text
 */
public class PooledText extends PooledEvent {

    @Getter
    private String text;

    /**
     * Set this pooled text
     *
     * @param text text event to set
     *
     * @return instance
     */
    public final PooledText setText(String text) {
        this.text = text;
        // Returns this so a pooled instance can be taken, filled and handed on in one expression.
        return this;
    }

    @Override
    public void reset() {

    }
}

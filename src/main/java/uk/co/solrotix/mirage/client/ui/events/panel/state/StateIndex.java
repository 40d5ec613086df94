/*
 * A pooled event carrying a single integer index, which reset sets back to 0 before the event is
 * reused.
 */
package uk.co.solrotix.mirage.client.ui.events.panel.state;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

@Getter
@Setter
public class StateIndex extends PooledEvent {
    private int index;

    @Override
    public void reset() {
        this.index = 0;
    }
}

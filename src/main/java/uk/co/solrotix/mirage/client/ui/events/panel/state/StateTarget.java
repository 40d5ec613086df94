/*
 * A pooled event carrying one purchase target. setTarget returns this so a pooled instance can be
 * filled in one chained call, and reset drops the reference.
 */
package uk.co.solrotix.mirage.client.ui.events.panel.state;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;

@Getter
public class StateTarget extends PooledEvent {

    private GooglePlayPurchase target;

    public StateTarget setTarget(GooglePlayPurchase target) {
        this.target = target;
        return this;
    }

    @Override
    public void reset() {
        this.target = null;
    }
}

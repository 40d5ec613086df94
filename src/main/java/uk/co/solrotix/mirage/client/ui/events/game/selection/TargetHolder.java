/*
 * Pooled event carrying one town place as its target, exposed by a getter; setTarget stores it and
 * returns this, and reset nulls it.
 */
package uk.co.solrotix.mirage.client.ui.events.game.selection;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;

public class TargetHolder extends PooledEvent {

    @Getter private TownPlace target;

    public final TargetHolder setTarget(TownPlace place) {
        this.target = place;
        return this;
    }

    @Override
    public void reset() {
        this.target = null;
    }

}

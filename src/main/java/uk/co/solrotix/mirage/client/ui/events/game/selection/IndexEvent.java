/*
 * Pooled event carrying one integer index set through a chainable setter.
 */
package uk.co.solrotix.mirage.client.ui.events.game.selection;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

public class IndexEvent extends PooledEvent {

    @Getter private int index;

    public final IndexEvent setIndex(int idx) {
        this.index = idx;
        return this;
    }

    @Override
    public void reset() {
        // A reset instance reports -1, not 0, until setIndex is called.
        this.index = -1;
    }

}

/*
 * Pooled event pairing an inventory item with a flip flag; only the flag has a getter here.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class PairHolder extends PooledEvent {

    private InventoryItem anchor;
    @Getter private boolean flipped;

    /**
     * Sets both fields and returns this for chaining.
     */
    public final PairHolder configure(InventoryItem anchor, boolean flipped) {

        this.anchor = anchor;
        this.flipped = flipped;

        return this;

    }

    @Override
    public void reset() {

        anchor = null;
        flipped = false;

    }

}

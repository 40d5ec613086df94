/*
 * Pooled event carrying an inventory item and a flip flag, both readable through generated
 * getters.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class FlagHolder extends PooledEvent {

    @Getter private InventoryItem anchor;
    @Getter private boolean flipped;

    /**
     * Sets both fields and returns this so the call can be chained.
     */
    public final FlagHolder configure(InventoryItem anchor, boolean flipped) {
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

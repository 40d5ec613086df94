/*
 * Pooled event holding a hotkey, an inventory item, a float depth and a flip flag; configure fills
 * them, and reset returns the item, depth and flag to defaults.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class BlendSpec extends PooledEvent {

    @Getter private Hotkey source;
    @Getter private InventoryItem anchor;
    private float depth;
    @Getter private boolean flipped;

    /**
     * Sets every field and returns this, so fetching and configuring chain in one expression.
     */
    public final BlendSpec configure(Hotkey source, InventoryItem anchor, float depth, boolean flipped) {

        this.source = source;
        this.anchor = anchor;
        this.depth = depth;
        this.flipped = flipped;

        return this;

    }

    @Override
    public void reset() {

        anchor = null;
        depth = 1;
        depth = 0;
        flipped = false;

    }

}

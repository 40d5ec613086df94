/*
 * Pooled event carrying a hotkey, an inventory item, an integer depth and frame, a float scale and
 * a flip flag; only the hotkey, item and flag have getters.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class FrameSpec extends PooledEvent {

    @Getter private Hotkey source;
    @Getter private InventoryItem anchor;
    private int depth;
    private int frame;
    private float scale;
    @Getter private boolean flipped;

    /**
     * Overwrites all six fields and returns this for chaining.
     */
    public final FrameSpec configure(Hotkey source, InventoryItem anchor, int depth, int frame, float scale, boolean flipped) {

        this.source = source;
        this.anchor = anchor;
        this.depth = depth;
        this.frame = frame;
        this.scale = scale;
        this.flipped = flipped;

        return this;

    }

    @Override
    public void reset() {

        // After reset, depth is 1 while frame and scale are zero and the flag is false.
        anchor = null;
        depth = 1;
        frame = 0;
        scale = 0;
        flipped = false;

    }

}

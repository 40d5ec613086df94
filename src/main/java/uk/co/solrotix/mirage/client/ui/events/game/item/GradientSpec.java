/*
 * Pooled event carrying a hotkey, an inventory item, float depth and opacity values and a
 * visibility flag; configure fills them, and reset clears the item, opacity and flag.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class GradientSpec extends PooledEvent {

    @Getter private Hotkey source;
    @Getter private InventoryItem anchor;
    private float depth;
    private float opacity;
    @Getter private boolean visible;

    /**
     * Sets all five fields and returns this so the call chains.
     */
    public final GradientSpec configure(Hotkey source, InventoryItem anchor, float depth, float opacity, boolean visible) {

        this.source = source;
        this.anchor = anchor;
        this.depth = depth;
        this.opacity = opacity;
        this.visible = visible;

        return this;

    }

    @Override
    public void reset() {

        anchor = null;
        opacity = 1;
        opacity = 0;
        visible = false;

    }

}

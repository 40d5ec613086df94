/*
 * Pooled event holding one inventory item; setValue stores it and returns the same instance, and
 * reset nulls it for reuse.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class ValueHolder extends PooledEvent {

    private InventoryItem value;

    public final ValueHolder setValue(InventoryItem item) {
        this.value = item;
        return this;
    }

    @Override
    public void reset() {
        this.value = null;
    }

}

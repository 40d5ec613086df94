/*
 * Pooled event holding a single spell; setValue stores it and returns this for chaining, and reset
 * nulls it.
 */
package uk.co.solrotix.mirage.client.ui.events.game.item;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.items.Spell;

public class ShapeHolder extends PooledEvent {

    private Spell value;

    public final ShapeHolder setValue(Spell spell) {
        this.value = spell;
        return this;
    }

    @Override
    public void reset() {
        this.value = null;
    }

}

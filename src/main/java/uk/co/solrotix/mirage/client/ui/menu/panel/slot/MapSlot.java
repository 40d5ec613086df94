/*
 * A pooled event describing a map slot. configure sets all four fields and returns this for
 * chaining. reset restores slot -1, variant 1, an empty caption and the MAP type, and only mapType
 * has a getter.
 */
package uk.co.solrotix.mirage.client.ui.menu.panel.slot;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

public class MapSlot extends PooledEvent {
    private int slot;
    private int variant;
    private String caption;
    @Getter
    private ChatChannel mapType;
    public MapSlot configure(int slot, int variant, String caption, ChatChannel mapType) {
        this.slot = slot;
        this.variant = variant;
        this.caption = caption;
        this.mapType = mapType;

        return this;
    }

    @Override
    public void reset() {
        this.slot = -1;
        this.variant = 1;
        this.caption = "";
        this.mapType = ChatChannel.MAP;
    }
}

/*
 * A pooled event pairing a label with a map type. configure sets both and returns this, and reset
 * restores an empty label and the MAP type. Only mapType has a getter.
 */
package uk.co.solrotix.mirage.client.ui.menu.panel.slot;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

public class SlotLabel extends PooledEvent {
    private String label;
    @Getter
    private ChatChannel mapType;

    public SlotLabel configure(String label, ChatChannel type) {
        this.label = label;
        this.mapType = type;
        return this;
    }

    @Override
    public void reset() {
        this.label = "";
        this.mapType = ChatChannel.MAP;
    }
}

package uk.co.solrotix.mirage.client.ui.events.pooled.hotkeys;

import uk.co.solrotix.mirage.client.settings.HotkeySet;
import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

/**
 * Pooled event object containing a hotkey set reference
 */
public class PooledSessionRef extends PooledEvent {

    private HotkeySet session;

    /**
     * Set a new HotkeySet into the pooled instance
     * @param session new HotkeySet to reference
     *
     * @return instance
     */
    public final PooledSessionRef setSession(HotkeySet session) {
        this.session = session;
        return this;
    }

    @Override
    public void reset() {
        // Dropping the reference on reset means an idle pooled instance keeps no HotkeySet
        // reachable.
        this.session = null;
    }
}

package uk.co.solrotix.mirage.client.ui.events.pooled.party;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.events.PooledEvent;
import uk.co.solrotix.mirage.shared.game.ConnectionState;

/**
 * Pooled Event wrapping an int and a ConnectionState
 */
public class PooledStatusRecord extends PooledEvent {

    @Getter
    private int code;
    @Getter
    private ConnectionState state;

    /**
     * Configure this pooled event for use
     * @param code code to set
     * @param state state to set
     *
     * @return instance
     */
    public final PooledStatusRecord configure(int code, ConnectionState state) {
        this.code = code;
        this.state = state;
        return this;
    }

    @Override
    public void reset() {
        // Reset fills in -1 and DISCONNECTED rather than leaving stale values. A read before the
        // next configure sees these defaults.
        this.code = -1;
        this.state = ConnectionState.DISCONNECTED;
    }
}

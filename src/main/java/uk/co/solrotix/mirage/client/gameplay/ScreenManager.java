package uk.co.solrotix.mirage.client.gameplay;

import uk.co.solrotix.mirage.client.ui.events.EventBus;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.EventPool;
import uk.co.solrotix.mirage.client.ui.events.PooledEvent;

public final class ScreenManager {

    /**
     * uiStage is the event bus that listeners subscribe to. exitDialog is a pool of events bound
     * to that bus.
     */
    private final EventBus uiStage;
    private final EventPool exitDialog;

    public ScreenManager() {
        this.uiStage = new EventBus();
        this.exitDialog = new EventPool(uiStage);
    }

    public final <T extends PooledEvent> void showScreen(Class<T> eventClass, EventHandler<T> eventListener) {
        uiStage.subscribe(eventClass, eventListener);
    }

    public final <T extends PooledEvent> T getScreen(Class<T> eventClass) {
        // Hands out a pooled instance rather than a new one each time.
        return exitDialog.obtain(eventClass);
    }

    public final void hide() {
        // Drops every subscription on the bus, not just one screen's.
        uiStage.clear();
    }

}

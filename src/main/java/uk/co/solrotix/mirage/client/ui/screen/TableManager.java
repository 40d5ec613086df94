/*
 * Lazily builds and caches one ScreenTable per implementation class. A requested type is first
 * mapped to a platform-specific class, chosen once in the constructor. Types with no mapping stand
 * for themselves. The first getTable for an implementation creates it by reflection, caches it,
 * then runs initialize and populate. Later calls return the cached instance without running them
 * again. clearTables empties the cache, so the next request builds new tables.
 */
package uk.co.solrotix.mirage.client.ui.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.chat.touch.ChatPanel;
import uk.co.solrotix.mirage.client.ui.screen.hud.chat.impl.ChannelPanel;
import uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl.HudTable;
import uk.co.solrotix.mirage.client.ui.hud.MainHudScreen;

@Slf4j
public class TableManager {
    private final MirageClient game;
    private final GameScreen resizeListener;

    private final HashMap<Class<? extends ScreenTable>, ScreenTable> tables;
    private final HashMap<Class<? extends ScreenTable>, Class<? extends ScreenTable>> tableTypes;

    public TableManager(final MirageClient game,final GameScreen resizeListener) {
        this.game = game;
        this.resizeListener = resizeListener;
        tables = new HashMap<>();
        tableTypes = new HashMap<>();

        // platform-specific implementations for the requested table types
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            tableTypes.put(HotkeyScreen.class, HudTable.class);
            tableTypes.put(uk.co.solrotix.mirage.client.ui.chat.ChatPanel.class, ChannelPanel.class);
        } else {
            tableTypes.put(HotkeyScreen.class, MainHudScreen.class);
            tableTypes.put(uk.co.solrotix.mirage.client.ui.chat.ChatPanel.class, ChatPanel.class);
        }

    }

    /**
     * Returns the cached table for the given type, creating, initializing and populating it on first use.
     *
     * @return The populated table, or null if unavailable.
     */
    public final <T extends ScreenTable> T getTable(final Class<T> type) {
        if (type == null) {
            log.error("Can not retrieve instance of null class...");
            return null;
        }
        //noinspection unchecked
        Class<T> implementation = (Class<T>) tableTypes.get(type);
        if (implementation == null) {
            implementation = type;
        }

        // The cache key is the implementation, so two requested types that map to the same class
        // share one instance.
        T table = (T) tables.get(implementation);
        if (table == null) { //cache the table if it hasn't been created.
            final Stage screenStage = resizeListener.getStage();

            try {
                // Any constructor or reflection failure is logged and returns null, and nothing is
                // cached, so a later call tries again.
                table = implementation.getDeclaredConstructor(Stage.class, GameScreen.class, MirageClient.class).newInstance(screenStage, resizeListener, game);
            } catch (Exception e) {
                log.error("Unable to instantiate GameTable [{}]", implementation, e);
                return null;
            }

            // The table is cached before initialize and populate run.
            tables.put(implementation, table);
            table.initialize(screenStage, table.getSkin(), resizeListener, table.getSettings(), game.getAssetManager(), game);
            table.populate(game.getScreenManager(), resizeListener, game);
        }
        return table;
    }

    public final void clearTables() {
        tables.clear();
    }
}

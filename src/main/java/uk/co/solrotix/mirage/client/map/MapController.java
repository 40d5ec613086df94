/*
 * Handles map changes on the client. teleportWithFade freezes the player's movement and the UI,
 * then fades to black; when the fade ends it stops the systems, reloads the map with the world
 * cleared, and on a later frame sends the target position and direction to the server. enterMap
 * places the player on a tile, resets the camera and restarts the systems, then fades in from
 * black and turns interaction and input back on when that fade ends. Between the end of the
 * fade-out and enterMap, the systems do not process.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.io.IOException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.sprite.FadeType;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.CallbackComponent;
import uk.co.solrotix.mirage.client.components.MovementLatency;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.spatial.SpatialGridIndex;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.spatial.TileLayerRenderer;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.EntityEvent;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel2;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapLayer;
import uk.co.solrotix.mirage.shared.game.MapMode;
import uk.co.solrotix.mirage.shared.game.MapTravelType;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.mapTransition.MapTransitionCompletedCallback;

@Slf4j
public class MapController {
    @Getter private final TileLayerRenderer mapManager;
    /**
     * Spatial index that loadMap empties whenever it clears the world.
     */
    @Getter private final SpatialGridIndex tileLoader;
    private final MirageClient game;
    private final ClientEngine world;
    private final ComponentMappers components;

    public MapController(SpriteBatch spriteBatch, MirageClient game, ClientEngine world, ComponentMappers components) {
        this.game = game;
        this.world = world;
        this.components = components;
        mapManager = new TileLayerRenderer(spriteBatch, game);
        tileLoader = new SpatialGridIndex();
    }

    /**
     * Places the player at tile x, y on the map already loaded. If there is no player entity, it
     * only runs the latency system, resets the camera and restarts processing.
     */
    public final void enterMap(int x, int y, MapTravelType receiving) {
        Entity entity = world.getPlayerEntity();

        if (entity != null) {
            MovementLatency ml = components.latencyMapper.get(entity);

            // Drops queued steps and progress, so the player does not carry on a path begun on the
            // previous map.
            ml.steps.clear();

            ml.elapsed = 0f;
            ml.direction = Direction.NONE;

            GridPositionComponent gp = components.gridPositionMapper.get(entity);
            gp.tileX = x;
            gp.tileY = y;
        }

        // Runs the latency system once with zero elapsed time, so it acts on the reset state
        // before the camera is reset.
        world.getLatencySystem().update(0f);
        world.resetCamera();
        world.setSystemsProcessing(true);

        if (entity != null) {
            CallbackComponent callback = world.createComponent(CallbackComponent.class);
            // Interaction, which teleportWithFade turned off, and input come back only once the
            // fade-in completes, so the player cannot act while the screen is still dark.
            callback.setFade(FadeType.FADE_FROM_BLACK, new Runnable() {
                @Override
                public void run() {
                    components.interactiveMapper.get(entity).enabled = true;

                    GameScreen ui = game.getGameScreen();

                    ui.getTable(HotkeyScreen.class).enableInput();

                    ui.setInputEnabled(true);
                }
            });

            entity.add(callback);

            entity.remove(MarkerComponent.class);

            // Only a WARP arrival spawns the warp effect; other travel types just fade in.
            if (receiving == MapTravelType.WARP) {
                EffectFactory.spawnWarpEffect(entity, Direction.NONE, world, game.getAssetManager(), components);
            }
        }
    }


    /**
     * The map is not loaded here. mapId is passed to loadMap when the fade-out finishes, and x, y
     * and direction go to the server afterwards rather than being applied locally.
     */
    public final void teleportWithFade(int mapId, int x, int y, Direction direction) {
        Entity entity;

        if ((entity = world.getPlayerEntity()) != null) {
            components.interactiveMapper.get(entity).enabled = false;

            MovementLatency ml = components.latencyMapper.get(entity);

            ml.steps.clear();

            ml.elapsed = 0f;
            ml.direction = Direction.NONE;
        }

        GameScreen ui = game.getGameScreen();

        // Switches to the hotkey page first, so the table whose input is disabled below is the one
        // on screen.
        if (!ui.isCurrentPage(HotkeyScreen.class)) {
            ui.showPage(HotkeyScreen.class);
        }

        game.getScreenManager().getScreen(EntityEvent.class)
                .setEntity(null)
                .free();

        ui.getTable(HotkeyScreen.class).disableInput();

        ui.setInputEnabled(false);
        ui.getTable(ChatPanel.class).setChannelSelected(ChatChannel.MAP, false);

        // Runs when the fade to black completes. The send is posted to a later frame, so it
        // happens after loadMap has returned.
        Runnable onFinishLoading = () -> {
            world.setSystemsProcessing(false);
            loadMap(mapId, true);
            Gdx.app.postRunnable(() -> game.send(game.getService(MapTransitionCompletedCallback.class).set(x, y, direction)));
        };

        // Without a player entity no fade is attached, so this method never runs onFinishLoading.
        if (entity != null) {
            CallbackComponent callback = world.createComponent(CallbackComponent.class);
            callback.setFade(FadeType.FADE_TO_BLACK, onFinishLoading);
            entity.add(callback);
        }
    }

    /**
     * With clearWorld, it empties players, the map chat player list, all entities, the light cache
     * and the spatial index before the new layer loads.
     */
    public final void loadMap(int mapId, boolean clearWorld) {
        if (clearWorld) {
            world.getPlayerManager().clear();
            game.getGameScreen().getTable(ChatPanel.class).clearPlayers(ChatChannel.MAP);
            world.removeAllEntities();

            world.getTileSystem().clearLightCache();
            tileLoader.clear();
        }

        try {
            mapManager.loadLayer(mapId);

            MapMode mode = MapMode.NORMAL;

            GameScreen ui = game.getGameScreen();

            ChatPanel2 channel = ui
                    .getTable(ChatPanel.class)
                    .getChannelPanel(ChatChannel.MAP);

            if (channel != null) {
                Label chatLabel = channel.getPlayerList().getTitleLabel();

                // Each mode adds its suffix to the map channel label and sets a colour, for
                // example TOWN gives the label plus " Town" in green. Any mode not listed gets the
                // plain label in yellow.
                switch (mode) {
                    case TOWN:
                        chatLabel.setText(ChatChannel.MAP.label + " Town");
                        chatLabel.setColor(Color.GREEN);
                        break;
                    case PVP:
                        chatLabel.setText(ChatChannel.MAP.label + " PVP");
                        chatLabel.setColor(Color.RED);
                        break;
                    case ARENA:
                        chatLabel.setText(ChatChannel.MAP.label + " Arena");
                        chatLabel.setColor(Color.ORANGE);
                        break;
                    default:
                        chatLabel.setText(ChatChannel.MAP.label);
                        chatLabel.setColor(Color.YELLOW);
                        break;
                }
            }

            // A negative map id selects the underground realm, so -3 is underground while 0 or 12
            // is overworld.
            world.getTileSystem().setRealm(mapManager.getLayer().mapId < 0 ? MapLayer.UNDERGROUND : MapLayer.OVERWORLD);

            ui.getTable(SideBar.class).getWorldMapPanel().onRefresh();

        } catch (Exception e) {
            // Load failures are logged and not rethrown, so the caller continues and garbage
            // collection still runs.
            log.error("Error setting map", e);
        }

        System.gc();
    }

    /**
     * The IOException from the cell loader is turned into an unchecked exception whose message
     * holds the coordinates, so callers need not declare it.
     */
    public final TileCell getTile(int x, int y) {
        try {
            return mapManager.getLoader().getCell(x, y);
        } catch (IOException e) {
            throw new NullPointerException("Unable to load binary map tile [" + x + "][" + y + "]");
        }
    }

    public final int getMapId() {
        if (mapManager.isLoaded()) {
            return mapManager.getLayer().mapId;
        }

        // 404 when no map is loaded
        return 404;
    }
}

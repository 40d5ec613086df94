/*
 * Builds and drives the client's Ashley entity engine for the map view: the constructor picks a
 * viewport by platform, creates the map and entity managers, and registers movement, effect,
 * camera, render and probe systems, with six render systems starting switched off until
 * setSystemsProcessing turns them on. Each update clamps large frame times, clears the screen,
 * points the shared sprite batch at the world camera and then runs the systems. Entering a map
 * goes through beginMapTransition, which first calls completeMapTransition to push the selected
 * player's region and stats to UI events and make the camera follow the player, then sets realm
 * time, switches screen and warps onto the player's tile. Entity removal is mirrored into a
 * separate remover, resize and updateViewport keep both cameras matched to the screen, and
 * updateCurrentTile refreshes lighting, zone and layer visibility from the player's tile.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.IOException;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.diagnostics.environment.StateTimerSystem;
import uk.co.solrotix.mirage.client.diagnostics.environment.probes.ClassProbeSystem;
import uk.co.solrotix.mirage.client.map.systems.checks.DelayedProbeSystem;
import uk.co.solrotix.mirage.client.diagnostics.environment.probes.HostCheckSystem;
import uk.co.solrotix.mirage.client.systems.animation.AnimationSystem;
import uk.co.solrotix.mirage.client.map.systems.entity.CombatSystem;
import uk.co.solrotix.mirage.client.systems.animation.FrameProgressSystem;
import uk.co.solrotix.mirage.client.input.movement.KeyboardMovementSystem;
import uk.co.solrotix.mirage.client.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.systems.AggroSystem;
import uk.co.solrotix.mirage.client.systems.DampedMovementSystem;
import uk.co.solrotix.mirage.client.systems.TrailSystem;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.systems.RemovalSystem;
import uk.co.solrotix.mirage.client.systems.GroundItemExpirySystem;
import uk.co.solrotix.mirage.client.systems.MovementSystem;
import uk.co.solrotix.mirage.client.systems.SplatExpirySystem;
import uk.co.solrotix.mirage.client.systems.animation.FadeSystem;
import uk.co.solrotix.mirage.client.ecs.systems.render.BatchFlushSystem;
import uk.co.solrotix.mirage.client.render.CameraFollowSystem;
import uk.co.solrotix.mirage.client.map.systems.render.EntityRenderSystem;
import uk.co.solrotix.mirage.client.ecs.systems.render.ErrorDialog;
import uk.co.solrotix.mirage.client.render.LightingSystem;
import uk.co.solrotix.mirage.client.render.LowerLayerRenderSystem;
import uk.co.solrotix.mirage.client.ecs.systems.render.ScreenFadeSystem;
import uk.co.solrotix.mirage.client.render.SpriteRenderSystem;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.viewport.EvenViewport;
import uk.co.solrotix.mirage.client.settings.CameraZoom;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ItemEvent2;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ValueEvent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.MapTravelType;

/**
 * Extends PooledEngine, so entities and components are drawn from Ashley's pools rather than
 * allocated per spawn.
 */
@Slf4j
public class ClientEngine extends PooledEngine {

    private final KeyboardMovementSystem inputSystem;

    private final TouchpadMovementSystem renderSystem;
    private final LowerLayerRenderSystem cameraSystem;
    private final BatchFlushSystem batchFlushSystem;


    private final SpriteRenderSystem worldSystem;
    private final EntityRenderSystem entityRenderSystem;
    private final ErrorDialog weatherSystem;
    @Getter
    private final LightingSystem tileSystem;
    private final TargetIndicatorSystem mapRenderSystem;

    private final FrameProgressSystem chatSystem;
    private final ScreenFadeSystem effectSystem;

    private final CombatSystem combatSystem;
    private final MovementSystem settingsSystem;
    private final DampedMovementSystem networkSystem;
    private final GroundItemExpirySystem soundSystem;
    private final SplatExpirySystem animationSystem;
    private final FadeSystem movementSystem;
    private final EffectTimerSystem debugSystem;
    private final AnimationSystem interactionSystem;
    private final AggroSystem aggroSystem;
    @Getter
    private final CameraFollowSystem entitySystem;
    private final RemovalSystem cleanupSystem;
    /**
     * Not final: stays null until beginMapTransition creates it from the selected player's
     * component and adds it as a system.
     */
    private StateTimerSystem playerSystem;

    /**
     * Receives every entity passed through removeEntityInternal, so it sees each removal the
     * engine performs, including those from removeAllEntities.
     */
    private final EntityRemover entityTracker;
    @Getter
    private final MapEntityManager playerManager;
    @Getter
    private final MapController mapManager;

    /**
     * Holds an EvenViewport on desktop and an ExtendViewport elsewhere; resize and updateViewport
     * branch on the concrete type, so each only touches the settings that type has.
     */
    private final Viewport viewport;
    private final OrthographicCamera worldCamera;
    /**
     * Only sized in resize, where it is set to the window's pixel size with y pointing up.
     */
    private final OrthographicCamera uiCamera;
    /**
     * Taken from the assets and shared by the map controller and the render systems; update sets
     * its projection each frame, and dispose leaves it alone.
     */
    private final SpriteBatch batch;
    private final MirageClient game;
    @Getter
    private final GameAssets assets;
    @Getter
    private final ComponentMappers world;

    public ClientEngine(final MirageClient game) {
        // Ashley's pool sizes: initial and maximum entity pool sizes, then initial and maximum
        // component pool sizes.
        super(10, 500, 10, 500);

        this.game = game;
        this.assets = game.getAssetManager();
        this.world = game.getComponentMappers();
        // Both helpers are built before any system, since removeEntityInternal already relies on
        // entityTracker.
        playerManager = new MapEntityManager(this, game);
        entityTracker = new EntityRemover(this, world);

        worldCamera = new OrthographicCamera();
        uiCamera = new OrthographicCamera();

        // Desktop zooms by the inverse of the setting's scale, so a scale of 2 gives a zoom of
        // 0.5.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            CameraZoom uiScale =
                    game.getSettings().getCameraZoom();
            viewport = new EvenViewport(worldCamera);
            ((EvenViewport)viewport).setZoom(1 / uiScale.scale);
        }
        else {
            // Mobile fixes a minimum world size of size * 16 on each axis; a size of 20 gives at
            // least 320 by 320 world units, extended along the longer screen side.
            float size = Settings.tickScale + game.getSettings().getCameraZoom().offset;
            viewport = new ExtendViewport(size * 16, size * 16, worldCamera);
        }

        batch = assets.getBatch();

        // Created before the render systems because several of them take its inner map manager.
        mapManager = new MapController(batch, game, this, world);
        inputSystem = new KeyboardMovementSystem(game, this);
        // Registered paused: Ashley skips the update of any system whose processing flag is false.
        inputSystem.setProcessing(false);
        addSystem(inputSystem);

        renderSystem = new TouchpadMovementSystem(game, this);
        renderSystem.setProcessing(false);
        addSystem(renderSystem);
        settingsSystem = new MovementSystem(game, this);
        addSystem(settingsSystem);

        networkSystem = new DampedMovementSystem(this, world);
        addSystem(networkSystem);
        addSystem(new TrailSystem(this, world));
        chatSystem = new FrameProgressSystem(this, world);
        addSystem(chatSystem);
        soundSystem = new GroundItemExpirySystem(this, world);
        addSystem(soundSystem);
        animationSystem = new SplatExpirySystem(this, world);
        addSystem(animationSystem);
        combatSystem = new CombatSystem(this, world);
        addSystem(combatSystem);
        movementSystem = new FadeSystem(this, world);
        addSystem(movementSystem);

        debugSystem = new EffectTimerSystem(game);
        addSystem(debugSystem);

        interactionSystem = new AnimationSystem(this, world);
        addSystem(interactionSystem);
        entitySystem = new CameraFollowSystem(game, this, worldCamera, world);
        addSystem(entitySystem);

        aggroSystem = new AggroSystem(game, this, world, worldCamera);
        addSystem(aggroSystem);



        // The six render systems switched off below are the same six that setSystemsProcessing
        // switches back on together, so any new one must be added in both places.
        cameraSystem = new LowerLayerRenderSystem(worldCamera, batch, mapManager.getMapManager());
        cameraSystem.setProcessing(false);
        addSystem(cameraSystem);

        worldSystem = new SpriteRenderSystem(worldCamera, batch, world);
        worldSystem.setEnabled(false);
        addSystem(worldSystem);

        batchFlushSystem = new BatchFlushSystem(worldCamera, batch, mapManager.getMapManager());
        batchFlushSystem.setProcessing(false);
        addSystem(batchFlushSystem);

        entityRenderSystem = new EntityRenderSystem(worldCamera, batch, world, assets);
        entityRenderSystem.setEnabled(false);
        addSystem(entityRenderSystem);

        weatherSystem = new ErrorDialog(worldCamera, batch, world, assets);
        weatherSystem.setEnabled(false);
        addSystem(weatherSystem);

        mapRenderSystem = new TargetIndicatorSystem(worldCamera, game, this);
        mapRenderSystem.setProcessing(false);
        addSystem(mapRenderSystem);

        // Unlike the render systems above, lighting, screen fade and removal run from the first
        // update.
        tileSystem = new LightingSystem(this, batch, worldCamera, mapManager.getMapManager(), game);
        addSystem(tileSystem);

        effectSystem = new ScreenFadeSystem(worldCamera, this, world);
        addSystem(effectSystem);

        cleanupSystem = new RemovalSystem(this);
        addSystem(cleanupSystem);


        // Added without a field, so this class cannot reach, pause or dispose these three later.
        addSystem(new DelayedProbeSystem(game));
        addSystem(new ClassProbeSystem(game));
        addSystem(new HostCheckSystem(game));
    }

// ------- Ashley core override methods ------------------------------------------------

    @Override
    public void update(float deltaTime) {

        // Any step of 0.1 s or more is replaced by 0.016 s, so a 0.25 s hitch advances the systems
        // by one normal frame instead of jumping movement and timers.
        if (deltaTime >= 0.1f) {
            deltaTime = 0.016f;
            log.trace("Framerate spike detected and compensated for");
        }

        // Cleared to opaque black, depth included, before any system draws.
        Gdx.graphics.getGL20().glClearColor(0, 0, 0, 1);
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        // Set before super.update so every render system starts drawing in world coordinates from
        // the current camera.
        batch.setProjectionMatrix(worldCamera.combined);

        super.update(deltaTime);
    }

    /**
     * Auto removes entities from a world entity store when Ashely core remove called
     */
    @Override
    protected void removeEntityInternal (final Entity entity) {
        // Runs before Ashley's own removal, so the remover handles the entity before the engine
        // drops it from its families.
        entityTracker.remove(entity);

        super.removeEntityInternal(entity);
    }

// ------- Player and map transition methods ------------------------------------------------

    public final void registerPlayer(final Entity playerEntity) {
        // Adds the entity to the manager that later supplies the selected creature.
        playerManager.addCreatureEntity(playerEntity);
    }

    public final void setPlayerStatus(final int id, final Direction direction) {
        // Forwards to removeCreatureEntity with the id and direction; nothing else changes here.
        playerManager.removeCreatureEntity(id, direction);
    }

    /**
     * Completes the transition for the given player, then shows the main screen and warps onto the map
     * @param id   the local id of the player being selected
     * @param time the realm time passed to the lighting system
     */
    public final void beginMapTransition(final int id, final long time) {
        // Must come first: it throws if no creature exists for the id, so nothing below runs in
        // that case.
        completeMapTransition(id);

        tileSystem.setRealmTime(time, false);

        // Fetched by the manager's current selection, not by id, so this relies on that selection
        // being the player just completed.
        Entity player = getPlayerManager().getSelectedCreature();
        // Each call adds a further system and points playerSystem at the newest one.
        playerSystem = new StateTimerSystem(world.playerMapper.get(player), game);
        this.addSystem(playerSystem);
        game.setScreen(game.getGameScreen());
        GridPositionComponent position = world.positionMapper.get(player);

        // Entry uses the player's stored tile, so the position component must already hold the
        // destination.
        mapManager.enterMap(position.tileX, position.tileY, MapTravelType.WARP);
    }

    /**
     * This method should set up components and fire events now the map has loaded
     *
     * @param  id   the local id of the player being selected
     */
    public final void completeMapTransition(final int id) {
        final Entity player;
        // A missing creature is logged and turned into a NullPointerException rather than a silent
        // return, stopping the transition.
        if ((player = playerManager.getSelectedCreature(id)) == null) {
            log.error("Tried to complete a map transition callback but the player was null for some reason?");
            throw new NullPointerException("Unable to find creature when setting player entity");
        }

        RegionComponent region = world.regionMapper.get(player);
        // Each event fetched from the screen manager is filled with the region and freed straight
        // after use.
        game.getScreenManager().getScreen(ValueEvent.class).setValue(region).free();
        game.getScreenManager().getScreen(ItemEvent2.class).setItem(region).free();

        EffectFactory.updateProgress(player, game);

        game.getScreenManager().getScreen(TimedEvent.class).setFrom(world.statsMapper.get(player)).free();

        // Sets both the camera follow target and the entity render focus to this player.
        entitySystem.setFollowedEntity(player);
        entityRenderSystem.setFocusEntity(player);
    }

    /**
     * Returns whatever the manager currently has selected; updateCurrentTile checks this result
     * for null before use.
     */
    public final Entity getPlayerEntity() {
        return playerManager.getSelectedCreature();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getLocalEntity() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getLocalPlayerEntity() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getPlayer() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getEntity() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getSelectedEntity() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getEntityId() {
        return getPlayerEntity();
    }

    /** The player entity, as getPlayerEntity. */
    public final Entity getId() {
        return getPlayerEntity();
    }

// ------- Viewport / resize control ------------------------------------------------

    public final void updateViewport() {

        // Same size formula as the constructor, so zoom setting changes reach the mobile viewport
        // through here.
        float size = Settings.tickScale + game.getSettings().getCameraZoom().offset;

        if(viewport instanceof ExtendViewport)
        {
            ((ExtendViewport)viewport).setMinWorldWidth(size * 16);
            ((ExtendViewport)viewport).setMinWorldHeight(size * 16);
        }

        // Reuses resize with the current window size so the new sizes take effect at once.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public final void resize(final int width, final int height) {

        // The desktop zoom is read again on every resize, so a changed zoom setting applies on the
        // next resize.
        if(viewport instanceof EvenViewport)
        {
            CameraZoom uiScale =
                    game.getSettings().getCameraZoom();

            ((EvenViewport)viewport).setZoom(1 / uiScale.scale);
        }

        // The false argument leaves the camera where it is instead of centring it on the world.
        viewport.update(width, height, false);

        uiCamera.setToOrtho(false, width, height);
        // Camera follow is invalidated after the viewport changes, followed by the target
        // indicator and lighting sizes.
        entitySystem.invalidate();

        mapRenderSystem.resize(width, height);
        tileSystem.resize();
    }

// ------- Accessors ------------------------------------------

    public final OrthographicCamera getCamera() {
        return worldCamera;
    }

    /**
     * The system that steps queued movement; a zero-length update applies a new tile position.
     */
    public final MovementSystem getLatencySystem() {
        return settingsSystem;
    }

    /**
     * Centres the camera on the followed entity at once.
     */
    public final void resetCamera() {
        entitySystem.invalidate();
        entitySystem.update(0f);
    }

// ------- Resource management ------------------------------------------
    /**
     * Cleans up any resources being held by this ashley model
     */
    public final void dispose() {
        // Removal passes each entity through removeEntityInternal, so the remover is emptied along
        // with the engine before the three systems free their resources.
        removeAllEntities();
        mapRenderSystem.dispose();
        tileSystem.dispose();
        effectSystem.dispose();
    }

    /**
     * Switches the six render systems paused in the constructor on or off as a group, using
     * setEnabled or setProcessing depending on the system.
     */
    public final void setSystemsProcessing(final boolean enable) {
        worldSystem.setEnabled(enable);
        entityRenderSystem.setEnabled(enable);
        weatherSystem.setEnabled(enable);
        mapRenderSystem.setProcessing(enable);
        cameraSystem.setProcessing(enable);
        batchFlushSystem.setProcessing(enable);

    }

    /**
     * Refreshes the lighting, the zone of the tile the player stands on and the map's current tile
     */
    public final void updateCurrentTile() {
        Entity playerEntity;
        // Without a selected player or its grid position nothing is refreshed, not even lighting.
        if ((playerEntity = playerManager.getSelectedCreature()) == null)
            return;
        GridPositionComponent gridPosition;
        if ((gridPosition = world.positionMapper.get(playerEntity)) == null)
            return;

        // Lighting is marked dirty before the tile lookup, so it is refreshed even when that
        // lookup fails.
        tileSystem.markStaticDirty();

        if ((playerEntity = playerManager.getSelectedCreature()) != null) {
            GridPositionComponent position = world.positionMapper.get(playerEntity);
            TileCell currentTile = null;

            // A read error is logged and leaves currentTile null, which the check below then
            // reports, leaving the stored zone unchanged.
            try {
                currentTile = mapManager.getMapManager().getLoader().getCell(position.tileX, position.tileY);
            } catch (IOException e) {
                log.error("Error loading tile player is standing on", e);
            }

            if (currentTile == null) {
                log.error("Tile is null, unable to evaluate current tile state :(");
            }
            else {
                game.getPlayerData().setZoneType(currentTile.getZone());
            }
        }

        // Runs even when the tile could not be read, using the position found at the top of the
        // method.
        mapManager.getMapManager().updateLayerVisibility(gridPosition.tileX, gridPosition.tileY);
    }
}

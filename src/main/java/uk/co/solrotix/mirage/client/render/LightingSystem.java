/*
 * Builds a light map each frame and multiplies it over the scene already drawn to the screen.
 * Static light entities are spawned from obstructed map tiles near the camera and cached by tile.
 * Those in view get a marker and are drawn additively into one off-screen buffer, which is redrawn
 * only when the ambient colour changes or the camera moves. Each frame a second buffer takes the
 * ambient clear, the glows without the static flag and that cached map, and is then multiplied
 * onto the screen. Ambient colour follows the realm clock and fades between day and night. update
 * does nothing until resize has created the buffers.
 */
package uk.co.solrotix.mirage.client.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.FlagComponent;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.MarkerComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.spatial.TileLayerRenderer;
import uk.co.solrotix.mirage.shared.assets.atlas.AtlasAsset;
import uk.co.solrotix.mirage.client.components.RemovalMarker;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.LightSource;
import uk.co.solrotix.mirage.shared.game.MapLayer;

@Slf4j
public class LightingSystem extends EntitySystem implements Disposable {
    /**
     * Kept as a PooledEngine so components and entities come from its pools through
     * createComponent and createEntity.
     */
    private final PooledEngine engine;
    private final MirageClient client;

    private final SpriteBatch batch;
    /**
     * The "light" sprite stamped for every glow; update does nothing while it is null.
     */
    private final TextureAtlas.AtlasRegion region;
    private final OrthographicCamera camera;

    private final ComponentMappers mappers;

    /**
     * Ambient colour used for the clear; each update steps it toward targetColor.
     */
    private final Color currentColor;
    private final Color targetColor;

    /**
     * Glows without FlagComponent, drawn straight into fboBuffer on every frame.
     */
    private ImmutableArray<Entity> entities;
    /**
     * Static glows that also carry MarkerComponent, meaning they were found in view; only these
     * are drawn into lightBuffer.
     */
    private ImmutableArray<Entity> lights;
    /**
     * Every static glow, flagged with FlagComponent, whether in view or not.
     */
    private ImmutableArray<Entity> staticLights;
    /**
     * Static light entities keyed by tile as "x-y", for example "12-7", so each lit tile spawns
     * one entity until it leaves range or the cache is cleared.
     */
    private final HashMap<String, Entity> lightCache = new HashMap<>();

    /**
     * Holds the static light map, reused across frames until it is marked dirty or the camera
     * moves.
     */
    private FrameBuffer lightBuffer;
    /**
     * Receives ambient, dynamic glows and the static map each frame before being multiplied onto
     * the screen.
     */
    private FrameBuffer fboBuffer;
    private TextureRegion lightRegion;
    private MapLayer realm;

    private float fadeSpeed;
    private final TileLayerRenderer worldView;
    private boolean isStaticDirty;
    /**
     * Set when the ambient colour changes or a static rebuild finishes, forcing lightBuffer to be
     * redrawn.
     */
    private boolean isDirty;
    private final Rectangle viewBounds;
    private long realmTime;

    /**
     * Camera position at the last lightBuffer redraw; any change triggers another redraw.
     */
    private float lastX;
    private float lastY;

    /**
     * Looks up the light sprite and starts both colours at black with no fade, but creates no
     * frame buffers; resize must be called before update renders anything.
     */
    public LightingSystem(final ClientEngine engine, final SpriteBatch batch, final OrthographicCamera camera, final TileLayerRenderer worldView, final MirageClient client) {
        this.engine = engine;
        this.batch = batch;
        this.camera = camera;
        this.mappers = client.getComponentMappers();
        this.worldView = worldView;
        this.client = client;

        AtlasAsset atlas = client.getAssetManager().get("graphics/graphics.atlas", AtlasAsset.class);

        this.region = atlas.findRegion("light");
        this.currentColor = new Color(Color.BLACK);
        this.targetColor = new Color(Color.BLACK);
        this.fadeSpeed = 0;
        this.viewBounds = new Rectangle();
    }

    @Override
    public void addedToEngine(Engine engine) {
        // The three families split glows into dynamic ones, all static ones, and static ones
        // tagged as in view.
        this.entities = engine.getEntitiesFor(Family.all(RenderPosition.class, GlowComponent.class)
            .exclude(FlagComponent.class)
            .get());

        this.staticLights = engine.getEntitiesFor(Family.all(RenderPosition.class, GlowComponent.class, FlagComponent.class)
            .get());

        this.lights = engine.getEntitiesFor(Family.all(RenderPosition.class, GlowComponent.class, FlagComponent.class, MarkerComponent.class)
            .get());
    }

    @Override
    public void update(final float deltaTime) {
        if (this.region == null) {
            return;
        }

        if (this.lightBuffer == null) {
            return;
        }

        // Only the red channel decides whether a fade is running and in which direction, so g and
        // b are stepped the same way. With fadeSpeed 0.0307 and deltaTime 0.5, black at 0.08
        // becomes 0.095, and Math.min stops it at the target.
        if (this.currentColor.r != this.targetColor.r) {
            this.isDirty = true;
            if (targetColor.r > currentColor.r) {
                currentColor.r = Math.min(currentColor.r + fadeSpeed * deltaTime, targetColor.r);
                currentColor.g = Math.min(currentColor.g + fadeSpeed * deltaTime, targetColor.g);
                currentColor.b = Math.min(currentColor.b + fadeSpeed * deltaTime, targetColor.b);
            } else {
                currentColor.r = Math.max(currentColor.r - fadeSpeed * deltaTime, targetColor.r);
                currentColor.g = Math.max(currentColor.g - fadeSpeed * deltaTime, targetColor.g);
                currentColor.b = Math.max(currentColor.b - fadeSpeed * deltaTime, targetColor.b);
            }
        }

        // Multiplying by white leaves the scene unchanged, so a full-day overworld skips all
        // lighting work.
        if (this.realm == MapLayer.OVERWORLD && currentColor.equals(Color.WHITE)) {
            return;
        }

        // A batch still open from earlier drawing is ended so that the frame buffers can be bound
        // and the blend changed without mixing earlier sprites into the light map.
        if (this.batch.isDrawing()) {
            this.batch.end();
        }

        this.batch.setProjectionMatrix(this.camera.combined);

        if (this.isDirty || (this.lastX != this.camera.position.x || this.lastY != this.camera.position.y)) {
            this.lastX = this.camera.position.x;
            this.lastY = this.camera.position.y;
            this.isDirty = false;
            this.lightBuffer.begin();

            // The overworld clears to the ambient colour; other realms use a fixed dark grey, so
            // the time of day has no effect there.
            if (this.realm == MapLayer.OVERWORLD) {
                Gdx.gl.glClearColor(this.currentColor.r, this.currentColor.g, this.currentColor.b, this.currentColor.a);
            } else {
                Gdx.gl.glClearColor(0.06f, 0.06f, 0.06f, 1f);
            }

            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Additive blending (source alpha, one) makes overlapping lights add up and brighten
            // rather than cover each other.
            this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
            this.batch.begin();
            this.renderLights(this.lights);
            this.batch.end();
            this.lightBuffer.end();
        }

        // The static rebuild only runs once the layer is loaded; until then isStaticDirty stays
        // set and it is retried on the next frame.
        if (this.isStaticDirty) {
            try {
                MapInfo info;
                if ((info = this.worldView.getLayer()) != null && this.worldView.isLoaded()) {
                    this.batch.setProjectionMatrix(this.camera.combined);
                    // Width and height are swapped in proportion to the camera's up vector, so a
                    // rotated camera still gets axis-aligned view bounds.
                    float rotatedWidth = this.camera.viewportWidth * this.camera.zoom, rotatedHeight = this.camera.viewportHeight * this.camera.zoom;
                    float xScaled = rotatedWidth * Math.abs(this.camera.up.y) + rotatedHeight * Math.abs(this.camera.up.x);
                    float yScaled = rotatedHeight * Math.abs(this.camera.up.y) + rotatedWidth * Math.abs(this.camera.up.x);
                    this.viewBounds.set(
                        this.camera.position.x - xScaled / 2,
                        this.camera.position.y - yScaled / 2,
                        xScaled, yScaled
                    );

                    // The tile window spans the view plus a 7-tile margin, with 16-pixel tiles.
                    // With viewBounds.x 320 and width 640, startTileX is 20 - 7 = 13 and endTileX
                    // is (320 + 640 + 32) / 16 + 7 = 69, then clamped to the map size.
                    final int startTileX = Math.max(0, (int)(this.viewBounds.x / 16) - 7);
                    final int startTileY = Math.max(0, (int)(this.viewBounds.y / 16) - 7);
                    final int endTileX = Math.min(info.width, (int)((this.viewBounds.x + this.viewBounds.width + 16 * 2) / 16) - -7);
                    final int endTileY = Math.min(info.height, (int)((this.viewBounds.y + this.viewBounds.height + 16 * 2) / 16) - -7);

                    // Static lights outside the window leave the cache and get a RemovalMarker.
                    // Those inside have their in-view marker added or removed, which decides
                    // whether they appear in lightBuffer.
                    for (int f = 0; f < this.staticLights.size(); f++) {
                        final Entity e = this.staticLights.get(f);
                        final GridPositionComponent gridPos;
                        if ((gridPos = this.mappers.gridPositions.get(e)).tileX < startTileX || gridPos.tileX > endTileX
                            || gridPos.tileY < startTileY || gridPos.tileY > endTileY) {
                            this.lightCache.remove(gridPos.tileX + "-" + gridPos.tileY);
                            e.add(this.engine.createComponent(RemovalMarker.class));
                        } else {
                            final GlowComponent glow = this.mappers.glows.get(e);
                            final RenderPosition renderPosition = this.mappers.renderPositions.get(e);

                            if (!isInView(this.camera, glow, renderPosition)) {
                                e.remove(MarkerComponent.class);
                            } else if (!this.mappers.markers.has(e)) {
                                e.add(this.engine.createComponent(MarkerComponent.class));
                            }
                        }
                    }

                    // Each tile in the window not yet in the cache and holding an obstruction
                    // spawns a static light entity from the tile's LightSource.
                    for (int y = startTileY; y <= endTileY; y++) {

                        for (int x = startTileX; x < endTileX; x++) {
                            if (!this.lightCache.containsKey(x + "-" + y)) {
                                TileCell tile;
                                if ((tile = this.worldView.getLoader().getCell(x, y)) != null && tile.hasObstruction()) {
                                    LightSource inst = tile.getLightSource();

                                    // Tile coordinates are shifted by 4 to get pixels, so tile 3
                                    // is placed at 48.
                                    final RenderPosition pos = this.engine.createComponent(RenderPosition.class)
                                        .setPosition(x << 4, y << 4);
                                    final GlowComponent glow = this.engine.createComponent(GlowComponent.class)
                                        .set(inst.intensity, inst.tint);
                                    final GridPositionComponent gridPos = this.engine.createComponent(GridPositionComponent.class)
                                        .set(x, y);

                                    final Entity entity = this.engine.createEntity();
                                    entity.add(pos);
                                    entity.add(gridPos);
                                    entity.add(glow);
                                    entity.add(this.engine.createComponent(FlagComponent.class));

                                    this.engine.addEntity(entity);
                                    // The entity is cached before the view test, so tiles outside
                                    // the view are not spawned again on the next rebuild.
                                    this.lightCache.put(x + "-" + y, entity);

                                    if (isInView(this.camera, glow, pos)) {
                                        entity.add(this.engine.createComponent(MarkerComponent.class));
                                    }
                                }
                            }
                        }
                    }

                    // Clearing the static flag and setting isDirty makes the next update redraw
                    // lightBuffer from the rebuilt markers.
                    this.isStaticDirty = false;
                    this.isDirty = true;
                }
            } catch (Exception ex) {
                // Any failure during the rebuild is logged and isStaticDirty stays set, so the
                // rebuild is attempted again on the next frame.
                log.error("Error rendering static light sources :(", ex);
            }
        }

        // fboBuffer is rebuilt every frame. Dynamic glows are drawn additively on the ambient
        // clear, and then the cached static map from lightBuffer is added over the view.
        this.fboBuffer.begin();
        this.batch.begin();

        if (this.realm == MapLayer.OVERWORLD) {
            Gdx.gl.glClearColor(this.currentColor.r, this.currentColor.g, this.currentColor.b, this.currentColor.a);
        } else {
            Gdx.gl.glClearColor(0.06f, 0.06f, 0.06f, 1f);
        }

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        this.renderLights(this.entities);
        // A white tint draws the static map unmodified, after renderLights left the batch tinted
        // with the last glow's colour.
        this.batch.setColor(Color.WHITE);
        this.batch.setProjectionMatrix(this.camera.combined);
        this.batch.draw(this.lightRegion, this.camera.position.x - this.camera.viewportWidth / 2,
            this.camera.position.y - this.camera.viewportHeight / 2,
            this.camera.viewportWidth, this.camera.viewportHeight);
        this.batch.end();
        this.fboBuffer.end();

        // multiply the scene by the combined light map
        this.batch.setBlendFunction(GL20.GL_DST_COLOR, 0);
        this.batch.begin();
        this.batch.draw(this.fboRegion, this.camera.position.x - this.camera.viewportWidth / 2,
            this.camera.position.y - this.camera.viewportHeight / 2,
            this.camera.viewportWidth, this.camera.viewportHeight);
        this.batch.end();
        // Restores standard alpha blending so later drawing with this batch behaves normally.
        this.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Forgets which tiles already have light entities without removing those entities, so the next
     * static rebuild spawns fresh ones for every lit tile in range.
     */
    public final void clearLightCache() {
        this.lightCache.clear();
    }


    /**
     * Draws each glow in view as the light sprite, tinted with its colour and sized to its
     * intensity. The +8 centres the sprite on the 16-pixel tile. For position (48, 32) and size
     * 64, the drawn corner is (23 + overrideX, 7).
     */
    private void renderLights(final ImmutableArray<Entity> lights) {
        for (int i = 0; i < lights.size(); i++) {
            Entity light = lights.get(i);

            final RenderPosition position = this.mappers.renderPositions.get(light);
            final GlowComponent glow = this.mappers.glows.get(light);

            if (!isInView(this.camera, glow, position)) {
                continue;
            }

            this.batch.setColor(glow.color);
            this.batch.draw(this.region, 8 + position.getX() - glow.intensity.size / 2f + position.overrideX - 1, 8 + position.getY() - glow.intensity.size / 2f - 1,
                glow.intensity.size / 2f, glow.intensity.size / 2f, glow.intensity.size, glow.intensity.size, 1, 1, 0);
        }
    }

    /**
     * Requests a rebuild of the static tile lights on the next update.
     */
    public final void markStaticDirty() {
        this.isStaticDirty = true;
    }

    /**
     * Overlap test between the glow's square, half its intensity size each way, and the viewport.
     * A 16-pixel margin is added on the left, right and bottom edges but not on the top.
     */
    private static boolean isInView(final OrthographicCamera camera, final GlowComponent c, final RenderPosition pos) {
        final boolean result = camera.position.x - (camera.viewportWidth / 2 + 16) < pos.getX() + c.intensity.size / 2f
            && camera.position.x + (camera.viewportWidth / 2 + 16) > pos.getX() - c.intensity.size / 2f
            && camera.position.y - (camera.viewportHeight / 2 + 16) < pos.getY() + c.intensity.size / 2f
            && camera.position.y + camera.viewportHeight / 2 > pos.getY() - c.intensity.size / 2f;

        return result;
    }

    public final void resize() {
        ensureFrameBuffers();
    }

    private TextureRegion fboRegion;

    /**
     * Buffers are sized to the viewport divided by the lighting quality factor, for example
     * 1280x720 at factor 2 gives 640x360. They are rebuilt only when that size changes.
     */
    private void ensureFrameBuffers() {
        int scaleFactor = client.getSettings().getLightingQuality().factor;

        if (this.lightBuffer != null && this.lightBuffer.getWidth() == (int)this.camera.viewportWidth / scaleFactor
            && this.lightBuffer.getHeight() == (int)this.camera.viewportHeight / scaleFactor) {
            return;
        }

        boolean isReinstating = false;
        if (this.lightBuffer != null) {
            this.lightBuffer.dispose();
            isReinstating = true;
        }
        if (this.fboBuffer != null) {
            this.fboBuffer.dispose();
            isReinstating = true;
        }
        try {
            this.lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)this.camera.viewportWidth / scaleFactor,
                (int)this.camera.viewportHeight / scaleFactor, false);
            ((Texture)this.lightBuffer.getColorBufferTexture()).setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            this.lightRegion = new TextureRegion(this.lightBuffer.getColorBufferTexture(), 0, 0, (int)this.camera.viewportWidth / scaleFactor,
                (int)this.camera.viewportHeight / scaleFactor);
            // Frame buffer textures are stored upside down relative to SpriteBatch drawing, so the
            // region is flipped vertically.
            this.lightRegion.flip(false, true);

            this.fboBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, (int)this.camera.viewportWidth / scaleFactor,
                (int)this.camera.viewportHeight / scaleFactor, false);
            ((Texture)this.fboBuffer.getColorBufferTexture()).setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
            this.fboRegion = new TextureRegion(this.fboBuffer.getColorBufferTexture(), 0, 0, (int)this.camera.viewportWidth / scaleFactor,
                (int)this.camera.viewportHeight / scaleFactor);
            this.fboRegion.flip(false, true);

            // Replacing existing buffers loses their contents, so the static lights are marked for
            // a rebuild.
            if (isReinstating) {
                this.isStaticDirty = true;
            }
        } catch (IllegalStateException ex) {
            log.error("Can't re-instantiate the lighting FrameBuffers", ex);
        }
    }

    @Override
    public void dispose() {
        if (this.lightBuffer != null) {
            this.lightBuffer.dispose();
        }
        if (this.fboBuffer != null) {
            this.fboBuffer.dispose();
        }
    }

    /**
     * An animated change from a different red value sets a speed that covers the gap in 30 units
     * of deltaTime, for example (0.08 - 1) / 30 gives about 0.0307. Otherwise the colour jumps
     * straight to the target. Alpha is always stored as 1, whatever a is.
     */
    private void setAmbient(float r, float g, float b, float a, boolean animated) {
        if (this.currentColor.r != r && animated) {
            this.fadeSpeed = Math.abs((currentColor.r - r) / 30);
            this.targetColor.set(r, g, b, 1f);
        } else {
            this.currentColor.set(r, g, b, 1f);
            this.fadeSpeed = 0;
            this.targetColor.set(r, g, b, 1f);
        }
    }

    public final void setRealm(MapLayer realm) {
        this.realm = realm;
    }

    /**
     * Converts the timestamp in milliseconds to whole hours and the minutes past that hour. Before
     * 5 and after 19 is night at 0.08, and between them is full white. During hour 5 the light
     * ramps up, so 5:30 gives 0.5. During hour 19 it ramps down, so 19:15 gives 0.75, and neither
     * falls below 0.08.
     */
    public final void setRealmTime(final long ts, final boolean animated) {
        this.realmTime = ts;
        log.trace("Current realm time: [{}]", ts);
        final long hours = TimeUnit.MILLISECONDS.toHours(ts);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(ts - TimeUnit.HOURS.toMillis(hours));

        if (hours < 5 || hours > 19) {
            this.setAmbient(0.08f, 0.08f, 0.08f, 1f, animated);
        } else if (hours > 5 && hours < 19) {
            this.setAmbient(1, 1, 1, 1, animated);
        } else if (hours == 5) {
            // dawn: brighten over the hour
            float incr = Math.max(0.08f, minutes / 60f);
            this.setAmbient(incr, incr, incr, 1, animated);
        } else if (hours == 19) {
            // dusk: darken over the hour
            float incr = Math.max(0.08f, 1f - minutes / 60f);
            this.setAmbient(incr, incr, incr, 1, animated);
        }
    }
}

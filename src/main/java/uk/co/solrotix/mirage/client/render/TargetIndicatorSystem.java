/*
 * Keeps scene2d nameplates and floating text labels placed over world entities and draws them on a
 * Stage of its own. Each update decides, per nameplate entity, whether its name label and health
 * bar show, from the client settings and from whether that entity is the player's current target.
 * It then projects the entity's world position through the game camera into stage units.
 * createNameplate attaches a nameplate and registers it with the stage, createLabel spawns a
 * separate label entity above a source entity, and createBar builds on createLabel. addedToEngine
 * must run before update, because the entity lists are only set there.
 */
package uk.co.solrotix.mirage.client.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.components.OffsetComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.components.TwoLineLabelTable;
import uk.co.solrotix.mirage.client.diagnostics.environment.probes.fallback.PropertyCheckSystem;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.settings.FlagOption;
import uk.co.solrotix.mirage.client.settings.HighlightScope;
import uk.co.solrotix.mirage.client.settings.NameColourMode;
import uk.co.solrotix.mirage.client.settings.TargetScope;
import uk.co.solrotix.mirage.client.settings.ToggleOption;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.BarStyle;

public class TargetIndicatorSystem extends EntitySystem implements Disposable {

    static {
        LoggerFactory.getLogger(TargetIndicatorSystem.class);
    }

    ///
    /// Private Data
    ///

    private ImmutableArray<Entity> targetEntities;
    /**
     * Entities that createLabel produces: each has a RenderPosition already lifted above its
     * source entity and a TwoLineLabelTable.
     */
    private ImmutableArray<Entity> labelEntities;
    private OrthographicCamera camera;
    private ComponentMappers mappers;
    private MirageClient client;
    private ClientEngine engine;
    /**
     * Stage viewport whose units per pixel follow the UI scale in resize, so its world size
     * differs from the window size.
     */
    private ScreenViewport viewport;
    private ClientSettings settings;
    /**
     * Owns every nameplate and label actor added here; update draws it and dispose releases it.
     */
    private Stage stage;

    ///
    /// Constructor
    ///

    public TargetIndicatorSystem(OrthographicCamera camera, MirageClient client, ClientEngine engine) {
        super();
        this.camera = camera;
        this.client = client;
        this.engine = engine;
        this.mappers = client.getComponentMappers();
        this.settings = client.getSettings();
        this.viewport = new ScreenViewport();
        // The stage draws with the batch from the asset manager rather than creating its own.
        this.stage = new Stage(viewport, client.getAssetManager().getBatch());
        engine.addSystem(new PropertyCheckSystem(client));
    }

    ///
    /// EntitySystem Overrides
    ///

    @Override
    public void addedToEngine(Engine engine) {
        // Nameplate entities lacking any of these four components are never repositioned; Ashley
        // keeps both arrays current as entities are added and removed.
        targetEntities = engine.getEntitiesFor(
            Family.all(RenderPosition.class, RegionComponent.class, AnimationFrames.class, NameplateTable.class).get());
        labelEntities = engine.getEntitiesFor(
            Family.all(RenderPosition.class, TwoLineLabelTable.class).get());
    }

    @Override
    public void update(float delta) {
        // Returning here also skips the label loop and stage drawing, so labels are not moved or
        // drawn while no nameplate entity exists.
        if(targetEntities.size() == 0)
            return;

        final Entity player_entity = engine.getPlayerEntity();
        // Nothing is drawn until the engine reports a player entity.
        if(player_entity == null)
            return;

        // Calculate reusables
        final TargetScope scope = settings.getShowNames();
        final ToggleOption show_name = settings.getPlayerName();
        final HighlightScope show_health = settings.getShowHealthBars();
        final FlagOption player_hp = settings.getPlayerHpBar();
        final EntityComponent self = mappers.entityComponents.get(player_entity);
        // Shared by both loops so no vector is allocated per entity.
        Vector3 pos = new Vector3();
        Vector3 adj = new Vector3();

        // Reposition all nameplates
        for(int i=0;i<targetEntities.size();++i) {
            final Entity e = targetEntities.get(i);
            final NameplateTable plate = mappers.nameplates.get(e);

            // Entities with an interaction component use the player-name and player-HP settings;
            // all others go through the name and health scopes below.
            if(mappers.interactions.has(e)) {
                plate.setLabelVisible(show_name == ToggleOption.YES);
                if(player_hp == FlagOption.YES) {
                    if(show_health == HighlightScope.INJURED_CREATURES) {
                        final RegionComponent region = mappers.regions.get(e);
                        // Under INJURED_CREATURES the bar is hidden when health equals maxHealth,
                        // unless the entity is the player's current target.
                        if(region.health == region.maxHealth && (self == null || self.getTarget() == null
                            || !self.getTarget().equals(e)))
                            plate.setBarVisible(false);
                        else
                            plate.setBarVisible(true);
                    } else
                        plate.setBarVisible(true);
                } else
                    plate.setBarVisible(false);

            } else {

                // TARGET_ONLY hides labels only on untargeted characters, and MONSTERS_AND_TARGET
                // only on untargeted characters that also carry a monster component; other
                // entities keep their label.
                if(scope == TargetScope.TARGET_ONLY &&  mappers.characters.has(e)
                        && (self == null || self.getTarget() == null || !self.getTarget().equals(e)))
                    plate.setLabelVisible(false);
                else if(scope == TargetScope.MONSTERS_AND_TARGET &&  mappers.characters.has(e)
                        && mappers.monsters.has(e)
                        && (self == null || self.getTarget() == null || !self.getTarget().equals(e)))
                    plate.setLabelVisible(false);
                else
                    plate.setLabelVisible(true);

                // Under TARGET_ONLY a bar shows for the current target, or for the player's own
                // entity when the player HP bar flag is YES.
                if(show_health == HighlightScope.TARGET_ONLY
                        && (self == null || self.getTarget() == null || !self.getTarget().equals(e))
                        && (player_hp != FlagOption.YES || e != engine.getPlayerEntity()))
                    plate.setBarVisible(false);
                else if (show_health == HighlightScope.INJURED_CREATURES) {
                    // The family guarantees a RegionComponent, so no null check is needed; health
                    // 80 of 100 shows the bar, 100 of 100 hides it unless targeted.
                    final RegionComponent region = mappers.regions.get(e);
                    if (region.health == region.maxHealth && (self == null || self.getTarget() == null
                            || !self.getTarget().equals(e)))
                        plate.setBarVisible(false);
                    else
                        plate.setBarVisible(true);
                } else
                    plate.setBarVisible(true);
            }

            // Projection is skipped for plates with nothing visible.
            if(plate.hasVisibleParts()) {
                final RenderPosition position = mappers.positions.get(e);
                final AnimationFrames frames = mappers.animationFrames.get(e);
                // Scale is clamped to at least 1, so shrunk sprites still place the plate at their
                // unscaled height.
                final float scale = frames.scale > 1.f ? frames.scale : 1.f;
                // For an entity at (100, 50) with frames.height 32 and scale 1, the anchor is
                // (108, 81) in world units, projected to window pixels.
                camera.project(pos.set(
                    position.getX() + 8.f,
                    position.getY() + 1.f + (frames.height - 2.f) * (scale),
                    0.f));
                // Converts window pixels to stage units: on an 800-pixel window at 2 units per
                // pixel the world width is 1600, so x doubles.
                pos.x *= viewport.getWorldWidth() / Gdx.graphics.getWidth();
                pos.y *= viewport.getWorldHeight() / Gdx.graphics.getHeight();
                adj.set(pos);
                // Align.bottom makes the projected point the plate's bottom centre.
                plate.setPosition(adj.x, adj.y, Align.bottom);
            }
        }

        // Label Entities
        for(int i=0;i<labelEntities.size();++i) {
            final Entity e = labelEntities.get(i);
            final TwoLineLabelTable label = mappers.actors.get(e);
            final RenderPosition position = mappers.positions.get(e);
            // Label positions already include their lift above the source, so they are projected
            // unchanged.
            camera.project(pos.set(position.getX(), position.getY(), 0.f));
            pos.x *= viewport.getWorldWidth() / Gdx.graphics.getWidth();
            pos.y *= viewport.getWorldHeight() / Gdx.graphics.getHeight();
            adj.set(pos);
            label.setPosition(adj.x, adj.y, Align.bottom);
        }

        stage.act(delta);
        stage.draw();
        // The batch is shared, so its colour is reset to white in case actors left a tint on it.
        stage.getBatch().setColor(Color.WHITE);
    }

    ///
    /// Public API
    ///

    public final NameplateTable createNameplate(Entity e, String text, Skin skin) {
        // The component comes from the engine and goes onto both the entity and the stage, so
        // update can move the same actor.
        final NameplateTable comp = engine.createComponent(NameplateTable.class)
            .setup(text, skin, client);
        e.add(comp);
        stage.addActor(comp);
        return comp;
    }

    /**
     * Returns null only when is_local and the local message setting is OFF. Non-local labels keep
     * name and nameColor null, leaving only the text line. e must carry AnimationFrames and
     * RenderPosition, plus CharacterComponent when is_local.
     */
    public final Entity createLabel(Entity e, boolean is_local, String text,
                                    Color targetColor, boolean bold, float pulse, Skin skin) {
        String name = null;
        Color nameColor = null;
        if(is_local) {
            final NameColourMode colour = settings.getLocalMessage();
            if(colour == NameColourMode.OFF)
                return null;

            final CharacterComponent chr = mappers.characters.get(e);
            name = chr.displayName;
            if(colour == NameColourMode.ON_VOCATION_COLOURS) {
                // Characters with a class use its hex colour; CharacterClass.NONE falls back to
                // yellow.
                if (chr.characterClass != CharacterClass.NONE)
                    nameColor = ComparatorUtils.getOrParseColor(chr.characterClass.hexColor);
                else
                    nameColor = Color.YELLOW;
            } else if(colour == NameColourMode.ON_TINTED_NAME) {
                nameColor = ComparatorUtils.getOrParseColor("#ffcc00");
            } else {
                nameColor = Color.YELLOW;
            }
        }

        float height = 0;
        final NameplateTable plate = mappers.nameplates.get(e);
        if(plate != null) {
            // Converts the nameplate's minimum height from screen to world units by unprojecting
            // two screen points; abs is taken because screen y runs downward.
            final Vector3 top = camera.unproject(new Vector3(0, plate.getMinHeight(), 0));
            final Vector3 origin = camera.unproject(new Vector3(0, 0, 0));
            float diff = Math.abs(top.y - origin.y);
            height = diff;
        }

        float fontSize = settings.getWorldFontScale().value;
        // Bold text is drawn one step larger than the world font scale.
        if(bold) fontSize += 1.f;

        final TwoLineLabelTable comp = engine.createComponent(TwoLineLabelTable.class)
                .setLabels(name, nameColor, text, targetColor, fontSize, skin);
        stage.addActor(comp);
        final AnimationFrames frames = mappers.animationFrames.get(e);
        final float scale = frames.scale > 1.f ? frames.scale : 1.f;
        final RenderPosition position = mappers.positions.get(e);
        // For an entity at (100, 50), scale 1 and no nameplate, the label sits at (108, 67).
        final RenderPosition label_position = engine.createComponent(RenderPosition.class)
            .setPosition(position.getX() + 8.f, position.getY() + 1.f + 16.f * scale + height);
        final Entity label = engine.createEntity();
        label.add(comp);
        label.add(label_position);
        // A positive pulse adds a ScaleComponent; createBar passes 0, so bars never get one.
        if(pulse > 0.f) {
            label.add(engine.createComponent(ScaleComponent.class)
                    .configure(pulse, false, ScaleComponent.Mode.ONE));
        }
        // Once added, the entity matches the labelEntities family and update positions it.
        engine.addEntity(label);
        return label;
    }

    /**
     * Returns null without creating anything when unprojecting the screen origin gives NaN on any
     * axis; otherwise it returns a label entity lowered to its start height and carrying an
     * OffsetComponent.
     */
    public final Entity createBar(Entity e, String text, Color color, boolean bold, BarStyle barStyle, Skin skin) {

        // Create a label
        final Vector3 origin = camera.unproject(new Vector3(0, 0, 0));
        if(Float.isNaN(origin.x) || Float.isNaN(origin.y) || Float.isNaN(origin.z))
            return null;
        final Entity bar = createLabel(e, false, text, color, bold, 0.f, skin);

        // Manipulate the offset position to compensate for scaling
        final AnimationFrames frames = mappers.animationFrames.get(e);
        final float scale = frames.scale > 1.f ? frames.scale : 1.f;
        final RenderPosition position = mappers.positions.get(e);
        // Puts the bar 8*scale above the entity and keeps the rest of the label's lift in maxRise.
        // With scale 1 and no nameplate, that is 1 + 16 - 8 = 9.
        final float correct_y = position.getY() + 8.f * scale;
        final RenderPosition bar_position = mappers.positions.get(bar);
        final OffsetComponent offset = engine.createComponent(OffsetComponent.class);
        offset.startY = correct_y;
        offset.target = barStyle;
        offset.maxRise = bar_position.getY() - correct_y;
        // The label's height from createLabel is kept only in maxRise; its position is reset to
        // the start height.
        bar_position.setY(correct_y);
        bar.add(offset);

        return bar;
    }

    /**
     * Applies the current UI scale before updating the viewport, which sets the world size used by
     * update's pixel-to-stage conversion and centres the stage camera.
     */
    public final void resize(int width, int height) {
        if(viewport instanceof ScreenViewport) {
            ((ScreenViewport)viewport).setUnitsPerPixel(settings.getUiScale().scaleFactor);
        }
        viewport.update(width, height, true);
    }

    ///
    /// Disposable
    ///

    @Override
    public void dispose() {
        // The stage was built with an outside batch, so disposing it leaves that shared batch
        // alive.
        stage.dispose();
    }
}

package uk.co.solrotix.mirage.client.map.systems.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;

/**
 * Draws, above the upper map layers, the entities that SpriteRenderSystem leaves out: those
 * carrying the shared MarkerComponent (a dead creature). The focus entity, the player, is drawn
 * last so it stays on top of the others.
 */
public class EntityRenderSystem extends EntitySystem {

    private final Camera camera;
    private final SpriteBatch batch;
    private final ComponentMappers mappers;
    private final GameAssets assets;

    private ImmutableArray<Entity> entities;
    private Entity focusEntity;
    private boolean enabled = true;

    public EntityRenderSystem(Camera camera, SpriteBatch batch, ComponentMappers mappers, GameAssets assets) {
        this.camera = camera;
        this.batch = batch;
        this.mappers = mappers;
        this.assets = assets;
    }

    public final void setFocusEntity(final Entity entity) {
        this.focusEntity = entity;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void addedToEngine(Engine engine) {
        entities = engine.getEntitiesFor(Family.all(RenderPosition.class, AnimationFrames.class, MarkerComponent.class).get());
    }

    @Override
    public void update(float deltaTime) {
        if (!enabled || entities.size() == 0) {
            return;
        }
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i) != focusEntity) {
                draw(entities.get(i));
            }
        }
        if (focusEntity != null && mappers.sharedMarkerMapper.has(focusEntity)) {
            draw(focusEntity);
        }
        batch.end();
        batch.setColor(Color.WHITE);
    }

    private void draw(final Entity entity) {
        final AnimationFrames frames = mappers.animationFrames.get(entity);
        final RenderPosition position = mappers.renderPositions.get(entity);
        if (frames == null || position == null || frames.frames == null || !frames.visible) {
            return;
        }
        for (int l = 0; l < frames.frames.length; ++l) {
            if (frames.frames[l] == null) {
                continue;
            }
            batch.setColor(frames.colors[l]);
            batch.draw(frames.frames[l], position.getX() + position.overrideX, position.getY() + position.overrideY,
                    frames.width / 2.0f, frames.height / 2.0f, frames.width, frames.height,
                    frames.scale, frames.scale, frames.rotation);
        }
    }
}

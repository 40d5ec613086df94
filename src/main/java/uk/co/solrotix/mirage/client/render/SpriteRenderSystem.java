/*
 * Draws, in depth order, every visible entity that has a render position and animation frames and
 * no marker component. It keeps its own list of matching entities: the list is seeded when the
 * system joins the engine and kept current by the listener callbacks. Those callbacks only flag a
 * re-sort, which runs at the start of the next update. Each update skips entities outside the
 * camera, advances extended constant animations, draws each non-null layer with its tint, then
 * resets the batch color; exceptions are logged, not thrown.
 */
package uk.co.solrotix.mirage.client.render;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntityListener;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.DirectionalSpriteComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.shared.components.MarkerComponent;

@Slf4j
public class SpriteRenderSystem extends EntitySystem implements EntityListener
{
    /**
     * The array is created unordered, so removing an entity may move the last element into the
     * gap; only the depth sort restores the drawing order.
     */
    private Array<Entity> entities;
    private final ImmutableArray<Entity> readonlyEntities;

    /**
     * Set by any list change or by requestSort, and cleared after sorting, so at most one sort
     * happens per update however many changes arrive.
     */
    private boolean sortPending;

    private EntityDepthComparator depthComparator;

    /**
     * While false, update returns before beginning the batch, and any pending sort waits until the
     * system is enabled again.
     */
    private boolean enabled;

    private SpriteBatch batch;
    private ComponentMappers mappers;
    private OrthographicCamera camera;

    public SpriteRenderSystem(OrthographicCamera camera, SpriteBatch batch, ComponentMappers mappers)
    {
        this.camera = camera;
        this.batch = batch;
        this.mappers = mappers;

        enabled = true;
        entities = new Array<>(false, 16);
        readonlyEntities = new ImmutableArray<>(entities);

        depthComparator = new EntityDepthComparator();
    }

    @Override
    public void addedToEngine(Engine engine) {
        Family family = Family.all(
                RenderPosition.class,
                AnimationFrames.class).exclude(MarkerComponent.class).get();

        // Entities already in the engine are copied in here, because the listener registered below
        // only reports later additions and removals.
        ImmutableArray<Entity> items = engine.getEntitiesFor(family);

        entities.clear();
        if (items.size() > 0)
        {
            for(int i = 0; i < items.size(); ++i)
            {
                entities.add(items.get(i));
            }

            // Sorting now lets the first update draw in order without a pending flag.
            entities.sort(depthComparator);
        }

        sortPending = false;
        engine.addEntityListener(family, this);
    }

    @Override
    public void removedFromEngine(Engine engine)
    {
        engine.removeEntityListener(this);
        entities.clear();
        sortPending = false;
    }

    @Override
    public void update(float delta) {
        try
        {
            if (!enabled) return;

            // Sorting is deferred until drawing, so many additions in one frame cost a single
            // sort.
            if (sortPending) {
                entities.sort(depthComparator);
                sortPending = false;
            }

            batch.begin();

            for (int i = 0; i < entities.size; ++i)
            {
                Entity entity = entities.get(i);
                AnimationFrames frames;

                // The family guarantees animation frames exist, so only visibility is checked
                // here.
                if ((frames = mappers.animationFrames.get(entity)).visible)
                {
                    RenderPosition position = mappers.renderPositions.get(entity);

                    if (isInCamera(camera, position, frames))
                    {
                        DirectionalSpriteComponent directional;
                        if ((directional = mappers.directionalSprites.get(entity)) != null)
                        {

                            // For this animation type, scale acts as a time accumulator that wraps
                            // at 0.4, e.g. 0.35 plus a delta of 0.1 gives 0.45, which wraps to
                            // 0.05. Every layer region and the tints are then rebuilt from that
                            // time.
                            if (directional.getBodyType().type == AnimationTypes.AnimationType.EXTENDED_CONSTANT_ANIMATION)
                            {
                                directional.scale += delta;

                                if (directional.scale > .4) {
                                    directional.scale %= .4f;
                                }

                                for (int l = 0; l < frames.frames.length; ++l) {
                                    frames.frames[l] = directional.getLayerRegion(l, directional.scale);
                                }

                                frames.colors = directional.getTints();
                            }
                        }

                        for (int l = 0; l < frames.frames.length; ++l)
                        {
                            // Empty layer slots are skipped; colors are indexed by the same layer
                            // number as frames.
                            if (frames.frames[l] != null)
                            {
                                batch.setColor(frames.colors[l]);
                                // The origin is half the width and height, so scale and rotation
                                // apply about the sprite's center, drawn at the position plus its
                                // override offsets.
                                batch.draw(
                                    frames.frames[l],
                                    position.getX() + position.overrideX,
                                    position.getY() + position.overrideY,
                                    frames.width / 2.0f,
                                    frames.height / 2.0f,
                                    frames.width,
                                    frames.height,
                                    frames.scale,
                                    frames.scale,
                                    frames.rotation);
                            }
                        }
                    }
                }
            }

            batch.end();
            // Resetting to white keeps the last drawn tint from leaking into later users of the
            // same batch.
            batch.setColor(Color.WHITE);
        } catch (Exception ex)
        {
            log.error("Error rendering sprites", ex);
        }
    }

    public final void requestSort()
    {
        sortPending = true;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean isInCamera(
            OrthographicCamera camera,
            RenderPosition position,
            AnimationFrames frames)
    {
        // Each edge is widened by the full scaled size of the frame. For example, with a camera at
        // x 100 and viewport width 200 the left edge is 0, and an entity at x -20 with width 16
        // and scale 2 still passes, since -20 + 32 = 12 > 0.
        return (
            (camera.position.x - camera.viewportWidth / 2 < position.getX() + frames.width * frames.scale) &&
            (camera.position.x + camera.viewportWidth / 2 > position.getX() - frames.width * frames.scale) &&
            (camera.position.y - camera.viewportHeight / 2 < position.getY() + frames.height * frames.scale) &&
            (camera.position.y + camera.viewportHeight / 2 > position.getY() - frames.height * frames.scale) );
    }

    @Override
    public void entityAdded(Entity entity)
    {
        entities.add(entity);

        sortPending = true;
    }

    @Override
    public void entityRemoved(Entity entity) {
        // Removal matches by identity and is followed by a re-sort, because the unordered removal
        // may have moved another entity.
        entities.removeValue(entity, true);

        sortPending = true;
    }

    // Orders by depth, then by descending overrideY when both entities have a position.
    private final class EntityDepthComparator implements Comparator<Entity>
    {
        @Override
        public final int compare(Entity e0, Entity e1)
        {
            // The primary key is the layer of the animation frames' unit, which every tracked
            // entity has. The tie-break reads the positions mapper rather than renderPositions, so
            // entities without that component stay tied.
            int r = IntCompare.compare(
                    mappers.animationFrames.get(e0).unit.layer,
                    mappers.animationFrames.get(e1).unit.layer);

            if (r == 0 && mappers.positions.has(e0) && mappers.positions.has(e1))
            {
                r = IntCompare.compare(
                        mappers.positions.get(e1).overrideY,
                        mappers.positions.get(e0).overrideY);
            }

            return r;
        }
    }
}

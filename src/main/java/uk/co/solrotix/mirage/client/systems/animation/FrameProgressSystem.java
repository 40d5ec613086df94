package uk.co.solrotix.mirage.client.systems.animation;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.TwoLineLabelTable;
import uk.co.solrotix.mirage.client.components.OffsetComponent;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

/**
 * Raises each entity's rise at 30 units per second and places the label at startY plus that
 * progress, with the progress capped at maxRise.
 */
public class FrameProgressSystem extends EntitySystem {
    private static final Logger log = LoggerFactory.getLogger(FrameProgressSystem.class);

    private ImmutableArray<Entity> animatedEntities;

    private ClientEngine componentPool;
    private ComponentMappers progressMapper;

    public FrameProgressSystem(ClientEngine componentPool, ComponentMappers progressMapper) {
        super();

        this.componentPool = componentPool;
        this.progressMapper = progressMapper;
    }

    @Override
    public void addedToEngine(Engine engine) {
        this.animatedEntities = engine.getEntitiesFor(Family.all(
            RenderPosition.class,
            OffsetComponent.class,
            TwoLineLabelTable.class)
            .get());
    }

    @Override
    public void update(float delta) {
        Entity entity;
        OffsetComponent offset;
        for (int i = 0; i < this.animatedEntities.size(); i++) {
            entity = this.animatedEntities.get(i);

            offset = this.progressMapper.offsets.get(entity);
            // At 60 fps each update adds 0.5, so reaching a maxRise of 15 takes half a second.
            offset.rise += 30f * delta;
            float progress = offset.rise;

            // Completion waits for maxRise plus target.offsetZ. Once the display reaches its cap,
            // the entity holds still for target.offsetZ / 30 seconds; a target.offsetZ of 30 adds
            // one second.
            if (offset.rise >= offset.maxRise + offset.target.offsetZ) {
                entity.add(this.componentPool.createComponent(RemovalMarker.class));
            } else {
                RenderPosition pos = this.progressMapper.positions.get(entity);
                // Only the displayed value is clamped; the stored offset keeps advancing
                if (progress > offset.maxRise) {
                    progress = offset.maxRise;
                }

                // The position is not written on the update that adds RemovalMarker.
                pos.setY(offset.startY + progress);
            }
        }
    }
}

/*
 * Counts down the ExpiringComponent of each matching entity and, once its duration reaches zero,
 * removes the liquid splat or body at that entity's grid tile through the player manager. A body
 * first steps its animation up to index 2, showing each new frame for another 120 duration units
 * while a texture region exists. An armed component is then swapped for ExpiryCompleteComponent;
 * an unarmed one leaves the entity with an added RemovalMarker.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.ecs.components.entity.AnimationState;
import uk.co.solrotix.mirage.client.components.ExpiringComponent;
import uk.co.solrotix.mirage.client.ecs.components.entity.ExpiryCompleteComponent;
import uk.co.solrotix.mirage.client.diagnostics.environment.TimedIteratingSystem;
import uk.co.solrotix.mirage.client.actions.EquipmentRenderSystem;
import uk.co.solrotix.mirage.client.assets.AnimationTypes;
import uk.co.solrotix.mirage.client.components.RemovalMarker;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;

@Slf4j
public class SplatExpirySystem extends TimedIteratingSystem
{
    public SplatExpirySystem(ClientEngine engine, ComponentMappers mappers)
    {
        super(5f, engine, mappers, Family.all(ExpiringComponent.class)
            .get());
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime)
    {
        ExpiringComponent ec = mappers.expiringMapper.get(entity);

        // The delta passed in is subtracted on each call: duration 0.3 with delta 0.5 leaves -0.2,
        // which falls through to expiry.
        ec.duration -= deltaTime;
        if (ec.duration > 0)
        {
            return;
        }

        // There is no default case, so any other state skips removal but still reaches the armed
        // check below.
        switch (ec.state)
        {
            case LIQUID_SPLAT:
            {
                GridPositionComponent pc;
                if ((pc = mappers.gridPositionMapper.get(entity)) == null)
                {
                    log.error("Attempted to expire a liquid splat that had no grid position");
                    break;
                }

                engine.getPlayerManager()
                    .removeLiquidSplat(pc.tileX, pc.tileY);

                break;
            }

            case BODY:
            {
                GridPositionComponent pc;
                NetworkIdComponent nc;
                if (((pc = mappers.gridPositionMapper.get(entity)) == null) ||
                    ((nc = mappers.networkIdMapper.get(entity)) == null)
                    )
                {
                    log.error("Attempted to expire a body that was missing a required component");
                    break;
                }

                AnimationState as;
                AnimationFrames af;
                // Trace: index 0 becomes 1, and if a region exists the duration is reset to 120
                // and the method returns; on the next expiry, 1 becomes 2; at index 2 the test
                // fails and the body is removed. A missing region removes the body at once.
                if (((as = mappers.animationStates.get(entity)) != null) &&
                    ((af = mappers.animationFramesMapper.get(entity)) != null) &&
                    (as.index < 2)
                    )
                {
                    as.index++;

                    AnimationTypes t;
                    if ((t = EquipmentRenderSystem.findRegionSource(as.index, as.state, af.frames, engine.getAssets())) != null)
                    {
                        // Have a texture for the next frame ... keep displaying it.
                        ec.duration = 120;
                        // Returning here skips the completion step, so the entity keeps its
                        // ExpiringComponent and keeps counting down.
                        return;
                    }
                }

                // The tile and the network id together identify the body to remove.
                engine.getPlayerManager()
                    .removeBodyEntity(pc.tileX, pc.tileY, nc);

                break;
            }
        }

        // Only this branch removes ExpiringComponent. Otherwise the entity keeps it and only gains
        // RemovalMarker.
        if (ec.armed)
        {
            entity.add(engine.createComponent(ExpiryCompleteComponent.class));
            entity.remove(ExpiringComponent.class);
        }
        else
        {
            // The ExpiringComponent stays, with a duration at or below zero, so the entity still
            // matches this system's family and expires again on a later pass unless something else
            // removes it.
            entity.add(engine.createComponent(RemovalMarker.class));
        }
    }
}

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
import uk.co.solrotix.mirage.shared.components.ExpiredComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;

/**
 * Counts down each ExpiringComponent timer and, once it runs out, expires the splat or body at its
 * grid tile.
 */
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
        ExpiringComponent ec = Game2.expiringMapper.get(entity);

        // Expiry fires on the first tick the timer reaches zero or below. Any overshoot is
        // dropped, not carried over.
        ec.timer -= deltaTime;
        if (ec.timer > 0)
        {
            return;
        }

        // A missing component or an unhandled state breaks out of the switch and still falls
        // through to the completion step below.
        switch (ec.state)
        {
            case LIQUID_SPLAT:
            {
                GridPositionComponent pc;
                if ((pc = Game2.gridPositionMapper.get(entity)) == null)
                {
                    log.error("Attempted to expire a liquid splat that had no grid position");
                    break;
                }

                Components.getPlayerManager()
                    .expireSplat(pc.tileX, pc.tileY);

                break;
            }

            case BODY:
            {
                GridPositionComponent pc;
                NetworkIdComponent nc;
                if (((pc = Game2.gridPositionMapper.get(entity)) == null) ||
                    ((nc = Game2.networkIdMapper.get(entity)) == null)
                    )
                {
                    log.error("Attempted to expire a body that was missing a required component");
                    break;
                }

                AnimationState as;
                AnimationFrames af;
                // A body steps through frame indices up to 2. Starting at 0 with both later frames
                // textured, it lasts two extra periods of 120.
                if (((as = Game2.animationStateMapper.get(entity)) != null) &&
                    ((af = Game2.animationFramesMapper.get(entity)) != null) &&
                    (as.index < 2)
                    )
                {
                    as.index++;

                    AnimationTypes t;
                    if ((t = EquipmentRenderSystem.findRegionSource(as.index, as.state, af.frames, Components.getAssets())) != null)
                    {
                        // Have a texture for the next frame ... keep displaying it.
                        ec.timer = 120;
                        // Returning keeps the ExpiringComponent and skips completion, so the
                        // entity is processed again.
                        return;
                    }
                }

                Components.getPlayerManager()
                    .expireBody(pc.tileX, pc.tileY, nc);

                break;
            }
        }

        // Only this branch removes ExpiringComponent. Otherwise the entity keeps it and only gains
        // ExpiredComponent.
        if (ec.restoreGridPosition)
        {
            entity.add(Components.createComponent(ExpiryCompleteComponent.class));
            entity.remove(ExpiringComponent.class);
        }
        else
        {
            entity.add(Components.createComponent(ExpiredComponent.class));
        }
    }
}

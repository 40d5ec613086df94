/*
 * Counts down each entity's ScaleComponent and acts when it runs out. processEntity subtracts
 * deltaTime from scale. At zero or below, mode TWO entities are removed as ground items through
 * the player manager by network id. Pulsing entities then switch to a FadeComponent; the rest get
 * a RemovalMarker.
 */
package uk.co.solrotix.mirage.client.systems;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.FadeComponent;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.diagnostics.environment.TimedIteratingSystem;
import uk.co.solrotix.mirage.client.components.RemovalMarker;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;

@Slf4j
public class GroundItemExpirySystem extends TimedIteratingSystem {

    public GroundItemExpirySystem(ClientEngine engine, ComponentMappers mappers) {
        super(0.1f, engine, mappers, Family
                .all(ScaleComponent.class)
                .get());
    }

    @Override
    protected void processEntity(final Entity entity, final float deltaTime) {
        final ScaleComponent scaleComponent = mappers.scales.get(entity);
        scaleComponent.scale -= deltaTime;
        // Example: with scale 0.25 and deltaTime 0.1 per call, scale goes 0.15, 0.05, then -0.05,
        // so expiry runs on the third call.
        if (scaleComponent.scale <= 0.0f) {
            switch (scaleComponent.mode) {
                case ScaleComponent.Mode.TWO: {
                    // clean up the item locally
                    final NetworkIdComponent networkId;
                    // Without a NetworkIdComponent the ground item cannot be found, so only an
                    // error is logged and the component changes below still run.
                    if ((networkId = mappers.networkIds.get(entity)) == null) {
                        log.error("Attempted to expire a ground entity that had no unique id");
                    } else {
                        engine.getPlayerManager().removeGroundEntity(networkId.networkId);
                    }
                    break;
                }
            }

            if (scaleComponent.pulsing) {
                entity.add(engine.createComponent(FadeComponent.class));
                // Removing ScaleComponent takes the entity out of this system's family, so its
                // countdown stops.
                entity.remove(ScaleComponent.class);
            } else {
                entity.add(engine.createComponent(RemovalMarker.class));
            }
        }
    }
}

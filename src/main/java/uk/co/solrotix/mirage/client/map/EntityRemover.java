/*
 * Cleans up effect links when an entity is removed: an entity that owns effects has every effect
 * entity it lists removed from the engine and its map emptied, and an entity that is itself a
 * marker is dropped from its owner's effect map.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;

import java.util.Map;

import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.EffectMarkers;
import uk.co.solrotix.mirage.client.components.MarkerComponent;

public final class EntityRemover {

    private ClientEngine world;
    private ComponentMappers mappers;

    public EntityRemover(ClientEngine world, ComponentMappers mappers) {
        this.world = world;
        this.mappers = mappers;
    }

    public final void remove(final Entity entity) {
        if (this.mappers.effects.has(entity)) {
            final EffectMarkers effectsAttachment = this.mappers.effects.get(entity);
            final Engine engine = this.world;
            if (!effectsAttachment.effectsByType.isEmpty()) {
                for (final Map.Entry<EffectMarkers.Marker, Entity> effect : effectsAttachment.effectsByType.entrySet()) {
                    engine.removeEntity(effect.getValue());
                }

                // Emptied only after the loop, because removing entries while iterating the entry
                // set would fail; afterwards the map holds no removed entities.
                effectsAttachment.effectsByType.clear();
            }
        }

        if (this.mappers.markers.has(entity)) {
            final MarkerComponent markerComponent = this.mappers.markers.get(entity);
            final Entity ownerEntity = markerComponent.entity;

            //remove it
            if (ownerEntity != null && this.mappers.effects.has(ownerEntity)) {
                final EffectMarkers effectsAttachment = this.mappers.effects.get(ownerEntity);
                // Removal is by marker type, so the owner's slot for that type is freed.
                effectsAttachment.effectsByType.remove(markerComponent.marker);
            }
        }
    }
}

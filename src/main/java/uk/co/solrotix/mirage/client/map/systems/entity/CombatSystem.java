package uk.co.solrotix.mirage.client.map.systems.entity;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;

import uk.co.solrotix.mirage.client.components.EntityComponent;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.map.ClientEngine;

/**
 * Refreshes each frame the distance and line of sight from an entity to its combat target, so the
 * target panel's events follow both moving (EntityComponent.updateFrom).
 */
public class CombatSystem extends IteratingSystem {

    private final ClientEngine engine;
    private final ComponentMappers mappers;

    public CombatSystem(ClientEngine engine, ComponentMappers mappers) {
        super(Family.all(EntityComponent.class).get());
        this.engine = engine;
        this.mappers = mappers;
    }

    @Override
    protected void processEntity(Entity entity, float deltaTime) {
        mappers.entityComponents.get(entity).updateFrom(entity);
    }
}

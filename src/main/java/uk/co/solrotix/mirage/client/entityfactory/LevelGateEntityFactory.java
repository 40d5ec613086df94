package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.LevelGateComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.command.AddLevelGateCommand;

/**
 * Turns an AddLevelGateCommand into a client entity with grid position, render position, network
 * id and level gate components.
 */
public final class LevelGateEntityFactory
{
    /*
     * Initialises a new instance of the LevelGateEntityFactory class.
     */
    /// <param name="gameFactories">
    /// An instance of MirageClient containing global game objects
    /// </param>
    public LevelGateEntityFactory(MirageClient gameFactories)
    {
        factories = gameFactories;
    }

    /// <summary>
    /// The game factories
    /// </summary>
    private final MirageClient factories;

    /*
     * Creates a new level gate entity
     * 
     * command The command describing the level gate
     * return A new entity
     */
    public Entity createPlayerEntity(final AddLevelGateCommand command)
    {
        // Fetched on every call rather than stored in the constructor, so the entity joins
        // whatever engine the client returns at that moment.
        final ClientEngine engine = factories.getClientEngine();
        
        // Render coordinates are tile coordinates shifted left by 4, which is times 16: tile (3,
        // 5) renders at (48, 80).
        final Entity entity = engine.createEntity();

        // add position information
        final GridPositionComponent position = command.getPosition();

        // copy the command position into a new position component
        entity.add(engine.createComponent(GridPositionComponent.class).set(position.tileX, position.tileY));
        
        // set render position
        entity.add(engine.createComponent(RenderPosition.class).setPosition(position.tileX << 4, position.tileY << 4));
                         
        // set the network id
        entity.add(engine.createComponent(NetworkIdComponent.class).copyFrom(command.getGateLevel()));
        
        // add the level gate component
        entity.add(engine.createComponent(LevelGateComponent.class).copyFrom(command.getLevelGate()));
        
        // Registered only after every component is attached, so the manager receives the entity
        // fully built.
        engine.getPlayerManager().addPortalEntity(entity);
        
        return entity;
    }
}

/*
 * Groups four entity factories behind one object and forwards each create call to the matching
 * factory. Each factory is built with the same MirageClient. createPlayerEntity takes a level gate
 * command and createResourceEntity takes a sign command.
 */
package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.shared.command.AddLevelGateCommand;
import uk.co.solrotix.mirage.shared.command.AddPortalCommand;
import uk.co.solrotix.mirage.shared.command.AddSignCommand;
import uk.co.solrotix.mirage.shared.command.AddVitalsModifierCommand;

public final class EntityFactories
{
    /**
     * All four factories are created eagerly here and share the client passed in.
     */
    public EntityFactories(MirageClient c)
    {
        animatedFactory = new AnimatedEntityFactory(c);
        
        playerFactory = new LevelGateEntityFactory(c);
        
        resourceFactory = new WorldObjectFactory(c);
        
        objectFactory = new ObjectEntityFactory(c);
    }
    
    private final AnimatedEntityFactory animatedFactory;
    
    private final LevelGateEntityFactory playerFactory;
    
    private final WorldObjectFactory resourceFactory;
    
    private final ObjectEntityFactory objectFactory;
    
    public Entity createAnimatedEntity(AddPortalCommand command)
    {
        return animatedFactory.createAnimatedEntity(command);
    }
    
    public Entity createPlayerEntity(AddLevelGateCommand command)
    {
        return playerFactory.createPlayerEntity(command);
    }
    
    public Entity createResourceEntity(AddSignCommand command)
    {
        return resourceFactory.createObjectEntity(command);
    }
    
    public Entity createObjectEntity(AddVitalsModifierCommand command)
    {
        return objectFactory.createObjectEntity(command);
    }
}

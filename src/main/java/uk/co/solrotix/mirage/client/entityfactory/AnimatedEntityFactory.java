/*
 * Builds a client portal entity from an AddPortalCommand, drawing every component from the
 * engine's pool. The command's tile coordinates fill a grid position and a render position, and a
 * network id and a copy of the portal data are attached. Animation and glow components are added
 * only when the portal's effect type or light type is not NONE. The finished entity is registered
 * with the engine's player manager as a portal entity and returned.
 */
package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.PortalComponent;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.LightSource;
import uk.co.solrotix.mirage.shared.command.AddPortalCommand;

public final class AnimatedEntityFactory
{
    public AnimatedEntityFactory(MirageClient factories)
    {
        this.factories = factories;
    }
    
    /**
     * Gives access to the client engine and the asset manager on each call; it is set once in the
     * constructor.
     */
    private final MirageClient factories;
    
    public Entity createAnimatedEntity(AddPortalCommand command)
    {
        // Render coordinates are the tile coordinates shifted left by 4, so multiplied by 16: tile
        // (3, 5) renders at (48, 80).
        final ClientEngine engine = factories.getClientEngine();
        
        // create a new entity
        final Entity entity = engine.createEntity();
               
        // add position information
        final GridPositionComponent position = command.getPortalCoords();
        
        // copy the portal coordinates into a new position component
        entity.add(engine.createComponent(GridPositionComponent.class).set(position.tileX, position.tileY));
        
        // set render position
        entity.add(engine.createComponent(RenderPosition.class).setPositionAndOverride(position.tileX << 4, position.tileY << 4, -1f, -1f));
                         
        // set the network id
        entity.add(engine.createComponent(NetworkIdComponent.class).copyFrom(command.getPortalDestination()));                        
                
        //add animation, if there is one
        if (command.getPortal().getAnimatedEffect() != EffectType.NONE)
        {
            // play is called before flameup.animation is read below, because AnimationFrames takes
            // its starting frame from that animation at time 0.
            final AnimationComponent flameup = engine.createComponent(AnimationComponent.class)
                .play(command.getPortal().getAnimatedEffect(), Animation.PlayMode.LOOP, factories.getAssetManager());
                
            entity.add(flameup);
            
            entity.add(engine.createComponent(AnimationFrames.class)
                    .init(SpriteLayer.PORTAL, 
                        flameup.animation.getKeyFrame(0f), 
                        Color.WHITE, 
                        18f,
                        18f));
        }
        
        // add a glow, if the portal emits light
        final LightSource lightSource = command.getPortal().getLightType();
        
        if (lightSource != LightSource.NONE)
        {
            final GlowComponent glow = engine.createComponent(GlowComponent.class);
            
            // Intensity and tint are copied straight from the light source value.
            glow.set(lightSource.intensity, lightSource.tint);
                    
            entity.add(glow);
        }
        
        entity.add(engine.createComponent(PortalComponent.class).copyFrom(command.getPortal()));
        
        // Registration comes last, so the player manager receives an entity that already has all
        // its components.
        engine.getPlayerManager().addPortalEntity(entity);
        
        return entity;
    }
}

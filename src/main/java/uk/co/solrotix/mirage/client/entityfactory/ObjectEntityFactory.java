/*
 * Builds a client entity for a vitals modifier from an AddVitalsModifierCommand. The tile
 * coordinates become a grid position and a render position, and a network id and a copy of the
 * vitals modifier data are attached. When the modifier's effect type is not NONE, an animation is
 * prepared in NORMAL mode but left inactive and non-looping, and its first frame is tinted with
 * the effect's tint. The entity is then registered with the player manager as a ground entity.
 */
package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.components.VitalsModifierComponent;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.command.AddVitalsModifierCommand;

public final class ObjectEntityFactory
{
    public ObjectEntityFactory(MirageClient gameFactories)
    {
        factories = gameFactories;
    }
    
    private final MirageClient factories;
    
    public Entity createObjectEntity(AddVitalsModifierCommand command)
    {
        final ClientEngine engine = factories.getClientEngine();
        
        // The render position is the tile position shifted left by 4, so multiplied by 16: tile 2
        // maps to 32.
        final Entity entity = engine.createEntity();

        // add position information
        final GridPositionComponent position = command.getGridPosition();
        
        // copy the command position into a new position component
        entity.add(engine.createComponent(GridPositionComponent.class).set(position.tileX, position.tileY));
        
        // set render position
        entity.add(engine.createComponent(RenderPosition.class).setPositionAndOverride(position.tileX << 4, position.tileY << 4, -1f, -1f));
                         
        // set the network id
        entity.add(engine.createComponent(NetworkIdComponent.class).copyFrom(command.getModifier()));
        
        // add the vitals modifier component
        entity.add(engine.createComponent(VitalsModifierComponent.class).copyFrom(command.getVitalsModifier()));
        
        // add the animated effect, if there is one
        final EffectType vitalsEffect = command.getVitalsModifier().getAnimatedEffect();
               
        if (vitalsEffect != EffectType.NONE)
        {
            // create the animation, played once
            final AnimationComponent flareup = engine.createComponent(AnimationComponent.class);
            flareup.play(vitalsEffect, Animation.PlayMode.NORMAL, factories.getAssetManager());
            // These fields are assigned after play, so these values replace any that play set.
            flareup.active = false;
            flareup.looping = false;
            
            // add the animation component
            entity.add(flareup);
            
            // add the animation frames component
            entity.add(engine.createComponent(AnimationFrames.class).init(SpriteLayer.VITALS_MODIFIER, flareup.animation.getKeyFrame(0f), vitalsEffect.getTint(), 18f, 18f));
        }
        
        // This entity is registered through addGroundEntity, whereas the portal factory uses
        // addPortalEntity.
        engine.getPlayerManager().addGroundEntity(entity);
        
        return entity;
    }
}

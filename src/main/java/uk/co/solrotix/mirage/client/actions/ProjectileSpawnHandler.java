/*
 * Spawns an effect entity at a known creature's position when a creature-effect command arrives.
 * It looks up the creature through the engine's player manager and copies its render position into
 * a new component. It then starts the effect animation and seeds the sprite frames from its first
 * key frame before adding the assembled entity to the engine. Unknown creature ids are ignored
 * silently.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureEffectCommand;

public final class ProjectileSpawnHandler extends ActionHandler {

    public ProjectileSpawnHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action incoming, MirageClient client, ServerConnection connection) {
        CreatureEffectCommand action = (CreatureEffectCommand) incoming;

        ClientEngine engine = client.getClientEngine();
        ComponentMappers mappers = client.getComponentMappers();
        Entity entity;

        // A null lookup means this client does not know the creature, so nothing is created and
        // nothing is logged.
        if ((entity = engine.getPlayerManager().getCreatureEntity(action.getCreatureId())) != null) {

            // The effect entity starts at the creature's current position
            RenderPosition creaturePosition = mappers.positions.get(entity);
            // The effect gets its own component rather than sharing the creature's. Because the
            // coordinates are copied by value, later movement of the creature does not carry the
            // effect with it.
            RenderPosition position = engine.createComponent(RenderPosition.class);
            position.setPosition(creaturePosition.getX(), creaturePosition.getY());

            AnimationComponent animation = engine.createComponent(AnimationComponent.class);
            // NORMAL plays the frames once without looping. The init call below reads
            // animation.animation and animation.facing from this component, so play has to run
            // first.
            animation.play(
                    action.getAnimatedEffect(),
                    Animation.PlayMode.NORMAL,
                    client.getAssetManager()
            );

            AnimationFrames frames = engine.createComponent(AnimationFrames.class);
            // Key frame 0 supplies the image shown before any time has elapsed, drawn on the
            // projectile layer with the tint taken from the animation's facing.
            frames.init(SpriteLayer.PROJECTILE, animation.animation.getKeyFrame(0), animation.facing.getTint(), 18.0F, 18.0F);

            Entity projectile = engine.createEntity();
            projectile.add(animation);
            projectile.add(frames);
            projectile.add(position);

            // All three components are attached before this call, so the entity is complete when
            // it joins the engine.
            engine.addEntity(projectile);
        }
    }
}

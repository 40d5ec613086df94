/*
 * Turns a server effect command into a short-lived visual entity. The animation component starts
 * the command's animation once in NORMAL play mode. Its first key frame seeds an 18 by 18 frame
 * component on the DAMAGE_SPARK layer. The command's tile position is converted to pixels. A glow
 * is attached only when the command asks for one, and the finished entity is then added to the
 * engine.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.ShowEffectAnimationCommand;

public final class ShowEffectAnimationHandler extends ActionHandler {

    public ShowEffectAnimationHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        ShowEffectAnimationCommand command = (ShowEffectAnimationCommand) action;

        MirageClient gameClient = client;
        ShowEffectAnimationCommand effect = command;
        Engine engine = gameClient.getClientEngine();

        AnimationComponent animation           = engine.createComponent(AnimationComponent.class).play(effect.getAnimation(), Animation.PlayMode.NORMAL, gameClient.getAssetManager());
        // This reads key frame 0 and the facing tint from the animation component built on the
        // line above, so that one must be created first.
        AnimationFrames        frames              = engine.createComponent(AnimationFrames.class).init(SpriteLayer.DAMAGE_SPARK, animation.animation.getKeyFrame(0.0F), animation.facing.getTint(), 18.0F, 18.0F);
        // tile coordinates to pixels
        RenderPosition position          = engine.createComponent(RenderPosition.class).setPositionAndOverride(effect.getTileX() << 4, effect.getTileY() << 4, -1.0F, -1.0F);

        Entity entity = engine.createEntity();
        entity.add(animation);
        entity.add(frames);
        entity.add(position);

        // Glow is optional per command and takes the animation's tint.
        if (effect.isGlowing()) {
            GlowComponent glow = engine.createComponent(GlowComponent.class);
            glow.set(Intensity.MEDIUM, command.getAnimation().getTint());
            entity.add(glow);
        }

        // The entity joins the engine only after all its components, including the optional glow,
        // have been attached.
        engine.addEntity(entity);
    }

}

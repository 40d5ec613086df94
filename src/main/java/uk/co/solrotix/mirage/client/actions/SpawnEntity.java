/*
 * Builds a client entity for a loot drop sent by the server and registers it with the player
 * manager as a ground entity. The network id and grid position are copied from the command, then a
 * scale, a pixel render position and an interactable marker are attached. An equipment bag gets a
 * looping loot-bag animation with a small yellow glow, while every other bag type gets a static
 * region picked by its type.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.engine.ecs.components.InteractableComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.LootDropCommand;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.game.LootBagType;

public final class SpawnEntity extends ActionHandler {

    public SpawnEntity(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        LootDropCommand cmd = (LootDropCommand)action;
        ClientEngine engine = client.getClientEngine();

        Entity entity = engine.createEntity();

        NetworkIdComponent uuidComponent = engine.createComponent(NetworkIdComponent.class);
        uuidComponent.copyFrom(cmd.getUniqueIdComponent());
        entity.add(uuidComponent);

        // The grid component is attached before the render position because its tile coordinates
        // feed the pixel conversion below.
        GridPositionComponent grid = engine.createComponent(GridPositionComponent.class);
        grid.copyFrom(cmd.getGridPositionComponent());
        entity.add(grid);

        ScaleComponent scale = engine.createComponent(ScaleComponent.class);
        scale.configure(cmd.getScale(), true, ScaleComponent.Mode.TWO);
        entity.add(scale);

        // Tile coordinates to pixels
        RenderPosition pos = engine.createComponent(RenderPosition.class);
        // Shifting left by 4 multiplies by 16, so tile (3, 5) lands at pixel (48, 80); the two
        // -1.0F arguments are passed through as given.
        pos.setPositionAndOverride(grid.tileX << 4, grid.tileY << 4, -1.0F, -1.0F);
        entity.add(pos);

        entity.add(engine.createComponent(InteractableComponent.class));

        if (cmd.getLootBagType() == LootBagType.EQUIPMENT) {
            AnimationComponent anim = engine.createComponent(AnimationComponent.class);
            anim.play(EffectType.LOOT_BAG, Animation.PlayMode.LOOP, client.getAssetManager());
            entity.add(anim);

            AnimationFrames frames = engine.createComponent(AnimationFrames.class);
            // The frames start from key frame 0 of the animation just started, and new Color
            // copies the facing tint so this component holds its own instance.
            frames.init(SpriteLayer.LOOT_EQUIPMENT, anim.animation.getKeyFrame(0), new Color(anim.facing.getTint()), 18.0F, 18.0F);
            entity.add(frames);

            GlowComponent glow = engine.createComponent(GlowComponent.class);
            glow.set(Intensity.SMALL, Color.YELLOW);
            entity.add(glow);
        } else {
            AnimationFrames frames = engine.createComponent(AnimationFrames.class);
            // new Color(Color.WHITE) gives the entity its own white instance, so a later tint
            // change cannot alter the shared Color.WHITE constant.
            frames.init(SpriteLayer.forLootBagType(cmd.getLootBagType()), client.getAssetManager().getLootBagRegion(cmd.getLootBagType()), new Color(Color.WHITE), 18.0F, 18.0F);
            entity.add(frames);
        }

        // Registration comes last, once every component is attached for both bag branches.
        engine.getPlayerManager().addGroundEntity(entity);
    }
}

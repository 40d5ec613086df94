/*
 * Client-side helpers for ECS entities: one pair keeps an entity's health and its nameplate bar in
 * step, and the other builds a standalone warp animation entity beside a player. setValue writes
 * health and then calls updateProgress, which reads health and maxHealth back from the region
 * component to size the bar. spawnWarpEffect takes every component from the engine's
 * createComponent and adds the finished entity to that engine.
 */
package uk.co.solrotix.mirage.client.colors;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.NameplateTable;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ColoredValueEvent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.Intensity;

@Slf4j
public class EffectFactory
{
    /**
     * Stores the value in health, never below 0, then refreshes the nameplate bar.
     */
    public static void setValue(Entity entity, int newValue, MirageClient client)
    {
        RegionComponent component = client.getComponentMappers().regions.get(entity);
        component.health = Math.max(0, newValue);

        updateProgress(entity, client);
    }

    public static void updateProgress(Entity entity, MirageClient client)
    {
        // The region and nameplate lookups are used directly, so the entity must carry both
        // components.
        ComponentMappers keys = client.getComponentMappers();
        RegionComponent region = keys.regions.get(entity);
        NameplateTable table = keys.nameplates.get(entity);

        // The cast makes this float division, capped at 1: 30 of 120 gives 0.25 and 150 of 120
        // gives 1. A maxHealth of 0 gives 1, or NaN if health is also 0.
        table.setProgress(Math.min(1f, (float) region.health / region.maxHealth));

        if (keys.spellTargets.has(entity))
        {
            // Only entities with a spellTargets component reach this step; the region and the
            // bar's colour are passed on, and free() is called on what setValueAndColor returns.
            client.getScreenManager().getScreen(ColoredValueEvent.class)
                    .setValueAndColor(region, table.getColor())
                    .free();
        }
    }

    public static void spawnWarpEffect(Entity player, Direction direction, ClientEngine engine, GameAssets assets, ComponentMappers keys)
    {
        AnimationComponent animation = engine.createComponent(AnimationComponent.class);
        animation.play(EffectType.WARP_POOF, Animation.PlayMode.NORMAL, assets);

        AnimationFrames frames = engine.createComponent(AnimationFrames.class);
        frames.init(
                SpriteLayer.SPELL_EFFECT,
                animation.animation.getKeyFrame(0),
                EffectType.WARP_POOF.getTint(),
                18, 18
        );

        // The offset starts at the player's render position and moves 16 units toward the given
        // side, with north raising Y and south lowering it: a player at (32, 48) with direction
        // EAST gets the effect at (48, 48). A direction not listed leaves it on the player.
        RenderPosition playerPosition = keys.positions.get(player);

        float offsetX = playerPosition.getX();
        float offsetY = playerPosition.getY();

        switch (direction)
        {
            case NORTH:
                offsetY += 16;
                break;
            case EAST:
                offsetX += 16;
                break;
            case SOUTH:
                offsetY -= 16;
                break;
            case WEST:
                offsetX -= 16;
                break;
        }

        // A new position component is used, so the effect does not share the player's
        // RenderPosition instance.
        RenderPosition isolatedPosition = engine.createComponent(RenderPosition.class);
        isolatedPosition.setPositionAndOverride(offsetX, offsetY, -1, -1);

        GlowComponent glow = engine.createComponent(GlowComponent.class);
        glow.set(Intensity.MEDIUM, Color.PURPLE);

        // All four components are attached before addEntity, so the entity joins the engine
        // complete.
        Entity effect = engine.createEntity();
        effect.add(animation);
        effect.add(frames);
        effect.add(isolatedPosition);
        effect.add(glow);

        engine.addEntity(effect);
    }
}

/*
 * Builds a client-side projectile entity for an attack, moving from the attacker's drawn position
 * toward the target tile. A miss first shifts the target to a random nearby tile. The movement
 * component is set from source and target before anything reads its velocity, and that velocity
 * later sets the sprite's rotation. Attacks whose effect is NONE get only movement and position,
 * with no animation or sprite frames.
 */
package uk.co.solrotix.mirage.client.entityfactory;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Vector2;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.ecs.components.types.MovementComponent;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.HitType;

public class SpellEffectFactory {
    static {
        LoggerFactory.getLogger(SpellEffectFactory.class);
    }

    /**
     * Target coordinates are in tiles, while the attacker's RenderPosition is read as pixels, so
     * only the target needs scaling below.
     */
    public static final Entity createSpellEffect(Entity attacker, int targetX, int targetY, AttackType attackType, HitType hitType, GameAssets clientGame, ClientEngine mapData, ComponentMappers componentMappers) {
        float sx = targetX;
        float sy = targetY;
        // A miss lands on a random tile around the target
        if (hitType == HitType.MISS) {
            // Picks a whole tile up to two away on each side: for sx = 10 the range is 10 - 2 +
            // random * 5, that is [8, 13), which truncates to 8 through 12.
            sx = (int) (Math.random() * (sx + 2.0f + 1.0f - (sx - 2.0f)) + (sx - 2.0f));
            sy = (int) (Math.random() * (sy + 2.0f + 1.0f - (sy - 2.0f)) + (sy - 2.0f));
        }
        // Converts tiles to pixels at 16 per tile, for example tile (8, 12) becomes (128, 192).
        final Vector2 target = new Vector2(sx * 16.0f, sy * 16.0f);
        final RenderPosition attackerRenderPosition = componentMappers.renderPositions.get(attacker);
        final Vector2 source = new Vector2(attackerRenderPosition.getX(), attackerRenderPosition.getY());
        final Entity spellEffect = mapData.createEntity();
        final MovementComponent position = mapData.createComponent(MovementComponent.class);
        position.set(source, target);
        spellEffect.add(position);
        final RenderPosition renderPosition = mapData.createComponent(RenderPosition.class);
        renderPosition.setPositionAndOverride(source.x, source.y, -1.0f, -1.0f);
        spellEffect.add(renderPosition);
        final EffectType effect = attackType.getEffect();
        if (effect != EffectType.NONE) {
            final AnimationComponent animation = mapData.createComponent(AnimationComponent.class);
            animation.play(effect, Animation.PlayMode.LOOP, clientGame);
            spellEffect.add(animation);
            final AnimationFrames frames = mapData.createComponent(AnimationFrames.class);
            // The first key frame is the starting image, drawn 18 by 18 on the spell-effect layer
            // with the effect's own tint.
            frames.init(SpriteLayer.SPELL_EFFECT, animation.animation.getKeyFrame(0.0f), effect.getTint(), 18.0f, 18.0f);
            frames.scale = effect.getScale();
            // The velocity angle, in degrees, points the sprite along its path to the target.
            frames.rotation = position.velocity.angle();
            spellEffect.add(frames);
        }
        return spellEffect;
    }
}

/*
 * Applies a server heal message on the client: it finds the healed creature, updates its shown
 * health for health-type heals, and links the healer to the target. When the message asks for
 * visuals, it spawns a spell effect from the healer, a floating number, a one-shot heal or mana
 * animation at the target's render position, and, for potions, a speech line. A message about an
 * unknown creature is logged and dropped before anything changes.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.settings.AccessLevel;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.ecs.components.effects.AttackEffects;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.entityfactory.SpellEffectFactory;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.game.StatType;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureHealedCommand;

@Slf4j
public class HealAction extends ActionHandler {

    public HealAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action actionCommand, MirageClient client, ServerConnection connection) {
        // The cast assumes only CreatureHealedCommand messages are routed here; any other Action
        // type throws ClassCastException.
        CreatureHealedCommand healCommand = (CreatureHealedCommand) actionCommand;

        ClientEngine engine = client.getClientEngine();

        Entity target = engine.getPlayerManager().getCreatureEntity(healCommand.getCreatureId());
        // Everything below needs the target entity, so an unknown creature id ends processing
        // before any state or effect is touched.
        if (target == null) {
            log.error("Tried to heal a creature we didn't know about");
            return;
        }

        ComponentMappers mappers = client.getComponentMappers();

        // Only the three health stat types change the stored health value; any other heal type,
        // such as POTION_MANA, leaves it and only drives the visuals below.
        if (healCommand.getHealType() == StatType.HEALTH || healCommand.getHealType() == StatType.POTION_HEALTH || healCommand.getHealType() == StatType.HEALTH_LEECH) {
            EffectFactory.setValue(target, healCommand.getNewHealth(), client);
        }

        // The healer may be unknown on this client (null); then the effect link and spell effect
        // are skipped, but the number, animation and label still show.
        Entity healer = engine.getPlayerManager().getCreatureEntity(healCommand.getCreatureHealerId());
        // Self-heals are excluded here by entity identity, and the link is added only when the
        // target has an interactable component.
        if (healer != null && healer != target) {
            if (mappers.interactable.has(target)) {
                AttackEffects.addEffect(healer, target, false, client);
            }
        }

        if (healCommand.isShowEffect()) {
            // Here self-heals are excluded by comparing ids rather than entities, so the spell
            // effect only travels from another creature to the target's tile.
            if (healer != null && healCommand.getCreatureHealerId() != healCommand.getCreatureId()) {
                // The target needs a grid position component at this point; without one the mapper
                // returns null and reading tileX throws.
                GridPositionComponent gridPosition = mappers.gridPosition.get(target);

                Entity effect = SpellEffectFactory.createSpellEffect(
                        healer,
                        gridPosition.tileX,
                        gridPosition.tileY,
                        AttackType.HEAL,
                        HitType.HIT,
                        client.getAssetManager(),
                        engine,
                        mappers
                );

                engine.addEntity(effect);

                // The glow is attached after the effect is in the engine, using medium intensity
                // and the heal attack's effect tint.
                GlowComponent glow = engine.createComponent(GlowComponent.class);
                glow.set(Intensity.MEDIUM, AttackType.HEAL.getEffectType().getTint());

                effect.add(glow);
            }

            // The target's coordinates are read once and set on a new component below, so the
            // animation entity has its own position fixed at where the target is now.
            RenderPosition renderPosition = mappers.renderPosition.get(target);

            // Health heals (HEALTH, POTION_HEALTH, HEALTH_LEECH) show green; any other stat type,
            // for example POTION_MANA, shows sky blue.
            Color color = (healCommand.getHealType() != StatType.HEALTH
                    && healCommand.getHealType() != StatType.POTION_HEALTH
                    && healCommand.getHealType() != StatType.HEALTH_LEECH)
                    ? Color.SKY
                    : Color.GREEN;

            // The bar text is the heal amount as a plain decimal string, so an amount of 25 shows
            // as "25".
            client.getClientEngine().getSystem(TargetIndicatorSystem.class).createBar(target, String.valueOf(healCommand.getHealAmount()), color, false, BarStyle.STANDARD, client.getAssetManager().getSkin());

            RenderPosition position = engine.createComponent(RenderPosition.class);
            position.setPosition(renderPosition.getX(), renderPosition.getY());

            // Same split as the colour: health types play the HEALING effect and all others
            // MANA_RESTORE, once, in NORMAL mode.
            AnimationComponent anim = engine.createComponent(AnimationComponent.class);
            anim.play(
                    (healCommand.getHealType() != StatType.HEALTH
                            && healCommand.getHealType() != StatType.POTION_HEALTH
                            && healCommand.getHealType() != StatType.HEALTH_LEECH)
                            ? EffectType.MANA_RESTORE
                            : EffectType.HEALING,
                    Animation.PlayMode.NORMAL,
                    client.getAssetManager()
            );

            AnimationFrames frames = engine.createComponent(AnimationFrames.class);
            // The sprite starts from the animation's frame at time zero and is drawn at a fixed 18
            // by 18 on the projectile layer.
            frames.init(SpriteLayer.PROJECTILE, anim.animation.getKeyFrame(0f), anim.facing.getTint(), 18.0F, 18.0F);

            // The new entity holds only animation, frames and position, so it keeps no reference
            // to the target after creation.
            Entity projectile = engine.createEntity();
            projectile.add(anim);
            projectile.add(frames);
            projectile.add(position);

            engine.addEntity(projectile);

            // Potion use shows a speech line, for everyone or only for the local player depending on settings
            if (healCommand.getHealType() == StatType.POTION_HEALTH || healCommand.getHealType() == StatType.POTION_MANA) {
                // With the setting at EVERYONE the label appears over any creature; otherwise only
                // when the healed creature is the local player.
                if (client.getSettings().getEatingAndDrinking() == AccessLevel.EVERYONE || target == engine.getPlayerEntity()) {
                    client.getClientEngine().getSystem(TargetIndicatorSystem.class).createLabel(target, false, "Aah...", Color.ORANGE, false, 3f,
                            client.getAssetManager().getSkin());
                }
            }
        }
    }
}

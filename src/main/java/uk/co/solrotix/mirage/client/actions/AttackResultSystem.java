/*
 * Turns a server attack result into visuals on the targeted creature and, if it died, hands off to
 * death handling. It looks the target up through the player manager and does nothing if it is
 * unknown. It then picks a splash animation from the hit type and damage, may show a damage
 * number, updates health and adds a liquid splat. It always spawns a splash entity at the target's
 * position and, for direct hits, may also spawn a spell-effect entity that can glow.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.colors.EffectFactory;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.GlowComponent;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.settings.PrivacyLevel;
import uk.co.solrotix.mirage.client.spatial.MapInfo;
import uk.co.solrotix.mirage.client.spatial.TileCell;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.shared.command.EnvironmentAttackedCommand;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.enums.AttackCategory;
import uk.co.solrotix.mirage.shared.game.AttackType;
import uk.co.solrotix.mirage.shared.game.BarStyle;
import uk.co.solrotix.mirage.shared.game.EffectType;
import uk.co.solrotix.mirage.shared.game.HitType;
import uk.co.solrotix.mirage.shared.game.Intensity;
import uk.co.solrotix.mirage.shared.protocol.Action;

public final class AttackResultSystem extends ActionHandler {
  public AttackResultSystem(final MirageClient game) {
    super(game);
  }

  @Override
  public final void process(final Action action, final MirageClient game, final ServerConnection
    connection) {
    final EnvironmentAttackedCommand attackedEnvironmentCommand = (EnvironmentAttackedCommand) action;

    final ClientEngine engine = game.getClientEngine();
    final ComponentMappers componentMappers = game.getComponentMappers();
    final Entity entity;
    // A null result means the target creature is not known to the client, so the whole command is
    // ignored.
    if ((entity = engine.getPlayerManager().getCreatureEntity(attackedEnvironmentCommand
      .getTargetCreatureId())
    ) != null) {
      final GameAssets assets = game.getAssetManager();
      // The coordinates are copied into a new component rather than sharing the creature's own, so
      // the splash stays where the hit landed even if the creature moves.
      final RenderPosition existingRenderPosition = componentMappers.renderPositions.get(entity);
      final RenderPosition hitRenderPosition = engine.createComponent(RenderPosition.class);
      hitRenderPosition.setPosition(existingRenderPosition.getX(), existingRenderPosition.getY());
      final AnimationComponent animationComponent = engine.createComponent(AnimationComponent
        .class);

      // The animation chosen here is used again below to build the splash entity's first frame.
      switch (attackedEnvironmentCommand.getHitType()) {
        case HIT:
        case CRIT:
        case REDUCED_HIT:
        case AOE:
        case AOE_CRIT:
          // A damaging hit type with zero damage is shown as a block, and no number, health change
          // or splat follows.
          if (attackedEnvironmentCommand.getDamage() == 0) {
            animationComponent.play(EffectType.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
          }
          else {
            final CharacterComponent characterComponent = componentMappers.characters.get(entity);
            animationComponent.play(EffectType.fromCode(characterComponent.sizeClass), Animation
              .PlayMode.NORMAL, assets);

            final RegionComponent regionComponent = componentMappers.regions.get(entity);
            // Damage text appears for every target only when the setting is EVERYONE; otherwise it
            // appears only when the local player is the one hit.
            if (game.getSettings().getDamageText() == PrivacyLevel.EVERYONE || engine
              .getPlayerEntity() == entity) {
              final int damage = Math.abs(attackedEnvironmentCommand.getDamage());
              // Overkill means a target at full health took at least its maximum: with health 50
              // of 50 and damage 60 it is true, so the number is drawn as a crit.
              final boolean overkill = regionComponent.health == regionComponent.maxHealth &&
                damage >= regionComponent.maxHealth;
              final Color color = attackedEnvironmentCommand.getHitType() == HitType.REDUCED_HIT ?
                Color.YELLOW : Color.RED;
              final boolean crit = attackedEnvironmentCommand.getHitType() == HitType.CRIT ||
                attackedEnvironmentCommand.getHitType() == HitType.AOE_CRIT || overkill;

              game.getClientEngine().getSystem(TargetIndicatorSystem.class).createBar
                (entity, String.valueOf(damage), color, crit, BarStyle.STANDARD, game
                  .getAssetManager().getSkin());
            }

            // This gets the remaining health reported by the command, not a value worked out from
            // the damage.
            EffectFactory.setValue(entity, attackedEnvironmentCommand.getRemainingHealth(), game);

            final MapInfo map = game.getPlayerData().getBinaryMap();
            final GridPositionComponent
              gridPositionComponent = componentMappers.gridPositions.get(entity);
            final TileCell move;
            // The splat is added only when a map is loaded and has a cell at the target's tile.
            if (map != null && (move = map.getCell(gridPositionComponent.tileX, gridPositionComponent.tileY)) != null) {
              engine.getPlayerManager().addLiquidSplat(characterComponent.sizeClass, gridPositionComponent.tileX, gridPositionComponent.tileY, 120.0F);
            }
          }
          break;
        case MISS:
          animationComponent.play(EffectType.ATTACK_MISS_POOF, Animation.PlayMode.NORMAL, assets);
          break;
        case BLOCK:
          animationComponent.play(EffectType.SPLASH_BLOCK, Animation.PlayMode.NORMAL, assets);
          break;
      }

      // The splash is drawn on the damage-spark layer at 18 by 18, from the animation's frame at
      // time zero.
      final AnimationFrames animationFrames = engine.createComponent(AnimationFrames.class);
      animationFrames.init(SpriteLayer.DAMAGE_SPARK, animationComponent.animation.getKeyFrame
          (0.0F),
        animationComponent.facing.getTint(), 18.0F, 18.0F);

      final Entity splash = engine.createEntity();
      splash.add(animationComponent);
      splash.add(animationFrames);
      splash.add(hitRenderPosition);
      engine.addEntity(splash);

      final AttackType attackType = attackedEnvironmentCommand.getAttack();
      // Only direct single-target hits get the attack's own effect; AOE and AOE_CRIT show just the
      // splash. The damage is not checked here, so a zero-damage HIT still gets the effect.
      if (attackedEnvironmentCommand.getHitType() == HitType.HIT || attackedEnvironmentCommand.getHitType() == HitType.CRIT || attackedEnvironmentCommand
        .getHitType() == HitType.REDUCED_HIT) {
        if (attackType.getEffectType() != EffectType.NONE) {
          final AnimationComponent
            effectAnimationComponent = engine.createComponent(AnimationComponent.class);
          effectAnimationComponent.play(attackType.getEffectType(), Animation.PlayMode
            .NORMAL, assets);

          final AnimationFrames
            effectFrames = engine.createComponent(AnimationFrames.class);
          effectFrames.init(SpriteLayer.SPELL_EFFECT, effectAnimationComponent.animation
              .getKeyFrame(0.0F), attackType.getEffectType().getTint(),
            18.0f, 18.0f);
          // Only looping effects are rotated; the others keep their default rotation.
          if (attackType.getEffectType().isLooping()) {
            // pick one of four right-angle rotations at random
            double random = Math.random();
            // Because this test uses <=, a draw of exactly 0.25 gives 0 degrees; a draw of 0.6
            // gives 180.
            if (random <= 0.25) {
              effectFrames.rotation = 0.0f;
            }
            else if (random < 0.5) {
              effectFrames.rotation = 90.0f;
            }
            else if (random < 0.75) {
              effectFrames.rotation = 180.0f;
            }
            else {
              effectFrames.rotation = 270.f;
            }
          }

          // The effect entity needs its own position component, so the hit position is copied
          // again instead of reusing hitRenderPosition.
          RenderPosition renderPosition = engine.createComponent(RenderPosition.class);
          renderPosition.setPosition(hitRenderPosition.getX(), hitRenderPosition.getY());

          final Entity entity1 = engine.createEntity();
          entity1.add(effectAnimationComponent);
          entity1.add(effectFrames);
          entity1.add(renderPosition);

          // Only magic attacks add a medium-intensity glow, tinted from the attack's glow effect.
          if (attackType.getCategory() == AttackCategory.MAGIC) {
            final GlowComponent glow = engine.createComponent(GlowComponent.class);
            glow.set(Intensity.MEDIUM, attackType.getGlowEffect().getTint());
            entity1.add(glow);
          }

          engine.addEntity(entity1);
        }
      }

      // Death is checked for every hit type, including MISS and BLOCK, and only after the effects
      // have been queued.
      if (attackedEnvironmentCommand.getRemainingHealth() <= 0) {
        AttackHandler.handleDeath(engine, game, componentMappers, entity);
      }
    }
  }
}

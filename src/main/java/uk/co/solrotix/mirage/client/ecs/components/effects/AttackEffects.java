/*
 * Manages a target indicator entity stored in the ATTACKER_MARKER slot of an EffectMarkers
 * component. addEffect builds the indicator once: a render position parented to the attacker, a
 * target frame, a marker pointing back at the attacker and a 1.25 scale. It then adds the
 * indicator to the engine and records it in the attacker's map, and a repeat call only drops any
 * party flag and restores the scale. highlightTarget and unhighlightTarget swap the frame of the
 * indicator found in the target's markers between index 2 and index 0.
 */
package uk.co.solrotix.mirage.client.ecs.components.effects;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.EffectMarkers;
import uk.co.solrotix.mirage.client.components.MarkerComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RenderPosition;
import uk.co.solrotix.mirage.client.components.ScaleComponent;
import uk.co.solrotix.mirage.client.sprite.SpriteLayer;
import uk.co.solrotix.mirage.client.components.PartyFlagComponent;

public final class AttackEffects {

  public static void highlightTarget(Entity attacker, Entity target, MirageClient client) {
    updateIndicator(attacker, target, true, client);
  }

  public static void unhighlightTarget(Entity attacker, Entity target, MirageClient client) {
    updateIndicator(attacker, target, false, client);
  }

  /**
   * Reads the indicator from the target's markers and returns silently when either entity is null
   * or no indicator is stored.
   */
  private static void updateIndicator(Entity attacker, Entity target, boolean selected, MirageClient client) {
    if (attacker == null || target == null) {
      return;
    }

    ComponentMappers keys = client.getComponentMappers();
    EffectMarkers markers = keys.effectMarkers.get(target);
    Entity indicator = markers.getEffect(EffectMarkers.Marker.ATTACKER_MARKER);
    if (indicator == null) {
      return;
    }

    // Frame 2 marks a selected target and frame 0 an unselected one, the same indices addEffect
    // chooses between.
    int frameNumber = 0;
    if (selected) {
      frameNumber = 2;
    }
    GameAssets assetManager = client.getAssetManager();
    AnimationFrames mapping = keys.animationFrames.get(indicator);
    // init overwrites the frame on the existing AnimationFrames component, with white at 75
    // percent alpha and an 18 by 18 size.
    mapping.init(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetManager.getTargetFrames()[frameNumber], new Color(1f, 1f, 1f, 0.75f), 18f, 18f);
  }

  public static void addEffect(Entity attacker, Entity target, boolean selected, MirageClient client) {
    if (attacker == null || target == null) {
      return;
    }

    ComponentMappers keys = client.getComponentMappers();
    Engine loadingScreen = client.getClientEngine();
    GameAssets assetManager = client.getAssetManager();
    EffectMarkers markers = keys.effectMarkers.get(attacker);
    Entity attackerIndicatorEntity = markers.getEffect(EffectMarkers.Marker.ATTACKER_MARKER);
    // An existing indicator is reused rather than duplicated, so the method only strips its party
    // flag, sets its scale back to 1.25 (adding a ScaleComponent if none exists) and returns.
    if (attackerIndicatorEntity != null) {
      if (keys.partyFlags.has(attackerIndicatorEntity)) {
        attackerIndicatorEntity.remove(PartyFlagComponent.class);
      }

      ScaleComponent scale = keys.scales.get(attackerIndicatorEntity);
      if (scale != null) {
        scale.scale = 1.25f;
      } else {
        scale = loadingScreen.createComponent(ScaleComponent.class);
        scale.configure(1.25f, false, ScaleComponent.Mode.ONE);
        attackerIndicatorEntity.add(scale);
      }
      return;
    }

    RenderPosition position = loadingScreen.createComponent(RenderPosition.class);
    // Parenting the position to the attacker's position ties the indicator's placement to the
    // attacker, and both override coordinates are set to -1.
    position.setParent(keys.positions.get(attacker));
    position.overrideY = -1f;
    position.overrideX = -1f;
    // The frame depends on the target's own recorded target. If it is this attacker the frame is
    // 2, otherwise it is 0; a null target also gives 0.
    Entity owner = keys.entityMapper.get(target).getTarget();
    AnimationFrames mapping = loadingScreen.createComponent(AnimationFrames.class);
    if (owner != null && owner.equals(attacker)) {
      mapping.init(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetManager.getTargetFrames()[2], new Color(1f, 1f, 1f, 0.75f), 18f, 18f);
    } else {
      mapping.init(SpriteLayer.ATTACKER_TARGET_INDICATOR, assetManager.getTargetFrames()[0], new Color(1f, 1f, 1f, 0.75f), 18f, 18f);
    }

    attackerIndicatorEntity = loadingScreen.createEntity();
    attackerIndicatorEntity.add(position);
    attackerIndicatorEntity.add(mapping);

    // The marker component links the indicator back to its attacker and its slot.
    MarkerComponent marker = loadingScreen.createComponent(MarkerComponent.class);
    marker.marker = EffectMarkers.Marker.ATTACKER_MARKER;
    marker.entity = attacker;
    attackerIndicatorEntity.add(marker);

    ScaleComponent scale = loadingScreen.createComponent(ScaleComponent.class);
    scale.configure(1.25f, false, ScaleComponent.Mode.ONE);
    attackerIndicatorEntity.add(scale);

    loadingScreen.addEntity(attackerIndicatorEntity);
    // This check can only throw when the slot holds a null value, since a non-null entry would
    // have returned early above. It runs after addEntity, so when it throws, the indicator is
    // already in the engine.
    if (markers.effectsByType.containsKey(EffectMarkers.Marker.ATTACKER_MARKER)) {
      throw new IllegalStateException("Tried to add an entity effect reference when there is a pre-existing effect of this type already present.");
    }
    // Recording the indicator here lets later addEffect calls find it and reuse it.
    markers.effectsByType.put(EffectMarkers.Marker.ATTACKER_MARKER, attackerIndicatorEntity);
  }

}

/*
 * Pooled per-entity animation state. play builds a new frame animation for an effect from the
 * asset manager, sets its play mode, restarts the elapsed time and marks the component active and
 * started. reset returns the fields to their defaults before the pool hands the component out
 * again.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.shared.game.EffectType;

public class AnimationComponent implements Component, Pool.Poolable {

  public EffectType facing = EffectType.NONE;
  public float elapsed = 0f;
  public Animation<TextureRegion> animation = null;
  public boolean active;
  public boolean started;
  /** When a NORMAL animation finishes, the entity is marked for removal instead of rewinding. */
  public boolean removeOnFinish;
  public boolean looping;

  /**
   * Returns this so the call can be chained straight after the component is created.
   */
  public final AnimationComponent play(EffectType effect, Animation.PlayMode playMode, GameAssets assetManager) {
    this.facing = effect;
    this.elapsed = 0f;
    // libGDX takes the first argument as the duration of each frame, so every frame shows for the
    // effect's lifetime rather than the whole sequence lasting that long.
    this.animation = new Animation<>(effect.getLifetime(), assetManager.getEffectFrames(effect));
    this.animation.setPlayMode(playMode);
    this.active = true;
    this.started = true;
    return this;
  }

  @Override
  public void reset() {
    this.facing = EffectType.NONE;
    this.elapsed = 0f;
    this.animation = null;
    this.active = true;
    this.started = true;
    this.removeOnFinish = false;
    this.looping = false;
  }

}

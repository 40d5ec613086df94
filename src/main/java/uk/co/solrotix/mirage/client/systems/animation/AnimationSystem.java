/*
 * Steps libGDX animations for entities that have both AnimationFrames and AnimationComponent,
 * writing the current key frame into the first frame slot. Inactive animations are skipped. A
 * NORMAL-mode animation that has finished either gets a RemovalMarker or is stopped and rewound to
 * its first frame. In every other case the system shows the frame for the current elapsed time and
 * then advances it.
 */
package uk.co.solrotix.mirage.client.systems.animation;

import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.systems.IteratingSystem;
import com.badlogic.gdx.graphics.g2d.Animation;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationComponent;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

public final class AnimationSystem extends IteratingSystem {
    private ClientEngine componentPool;
    private ComponentMappers animationMapper;

    public AnimationSystem(ClientEngine componentPool, ComponentMappers animationMapper) {
        super(Family.all(AnimationFrames.class, AnimationComponent.class).get());

        this.componentPool = componentPool;
        this.animationMapper = animationMapper;
    }

    /**
     * Advances an active animation and shows its current key frame.
     *
     * @param entity The entity to process
     * @param delta Time elapsed since the last update
     */
    @Override
    public final void processEntity(Entity entity, float delta) {
        final AnimationComponent animation = this.animationMapper.animations.get(entity);
        if (animation.active == false) {
            return;
        }

        // Only NORMAL play mode is checked, so looping modes never finish here. With three frames
        // of 0.1 seconds, isAnimationFinished becomes true once elapsed reaches 0.3.
        if (animation.animation.getPlayMode() == Animation.PlayMode.NORMAL && animation.animation.isAnimationFinished(animation.elapsed)) {
            if (animation.removeOnFinish) {
                entity.add(this.componentPool.createComponent(RemovalMarker.class));
            } else {
                animation.active = false;
                animation.elapsed = 0f;

                final AnimationFrames frames = this.animationMapper.frames.get(entity);
                frames.frames[0] = animation.animation.getKeyFrame(animation.elapsed);
            }
        } else {
            // The frame is read before elapsed grows, so each update shows the time reached by the
            // previous one, and the first update shows the frame at zero.
            final AnimationFrames frames = this.animationMapper.frames.get(entity);
            frames.frames[0] = animation.animation.getKeyFrame(animation.elapsed);

            animation.elapsed += delta;
        }
    }
}

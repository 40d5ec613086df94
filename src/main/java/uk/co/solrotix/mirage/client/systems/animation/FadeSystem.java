/*
 * Fades entities that carry both AnimationFrames and FadeComponent. Each update counts
 * FadeComponent.alpha down by the frame delta and copies it into the alpha of every colour in the
 * frames. At zero or below, the fade component is swapped for a RemovalMarker. The entity list is
 * set in addedToEngine, which must run before update.
 */
package uk.co.solrotix.mirage.client.systems.animation;

import com.badlogic.ashley.core.Engine;
import com.badlogic.ashley.core.Entity;
import com.badlogic.ashley.core.EntitySystem;
import com.badlogic.ashley.core.Family;
import com.badlogic.ashley.utils.ImmutableArray;
import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.components.FadeComponent;
import uk.co.solrotix.mirage.client.components.RemovalMarker;

public final class FadeSystem extends EntitySystem {
    private ImmutableArray<Entity> fadingEntities;
    private ClientEngine componentPool;
    private ComponentMappers animations;

    public FadeSystem(ClientEngine componentPool, ComponentMappers animations) {
        super();

        this.componentPool = componentPool;
        this.animations = animations;
    }

    @Override
    public final void addedToEngine(Engine engine) {
        // getEntitiesFor returns a view that the engine keeps in step with component changes, so
        // it is fetched once here rather than on every update.
        this.fadingEntities = engine.getEntitiesFor(Family.all(AnimationFrames.class, FadeComponent.class).get());
    }

    @Override
    public final void update(float delta) {
        if (this.fadingEntities.size() == 0) {
            return;
        }

        for (int i = 0; i < this.fadingEntities.size(); i++) {
            final Entity fadingEntity = this.fadingEntities.get(i);
            final FadeComponent fadeComponent = this.animations.fades.get(fadingEntity);

            final AnimationFrames frames = this.animations.frames.get(fadingEntity);
            // Alpha falls by one unit per second. A starting alpha of 0.5 at 60 frames per second
            // reaches zero after about 30 updates.
            fadeComponent.alpha -= delta;

            // No alpha is written on the finishing update, so the colours keep the last positive
            // alpha set. RemovalMarker is added in place of the fade.
            if (fadeComponent.alpha <= 0f) {
                fadingEntity.remove(FadeComponent.class);
                fadingEntity.add(this.componentPool.createComponent(RemovalMarker.class));
            } else {
                for (Color c : frames.colors) {
                    c.a = fadeComponent.alpha;
                }
            }
        }
    }
}

package uk.co.solrotix.mirage.client.ecs.components.entity;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.components.AppearanceState;

/**
 * The frame a body has reached while it decays, and the appearance its frames are drawn from.
 */
public class AnimationState implements Component, Pool.Poolable {

    public int index;
    public AppearanceState state;

    @Override
    public void reset() {
        index = 0;
        state = null;
    }
}

/*
 * Ashley component pairing a FadeType with a Runnable to run when it ends; setFade stores both,
 * and its timer starts at 0 and returns to 0 on reset.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.sprite.FadeType;

public class CallbackComponent implements Component, Pool.Poolable {
    public FadeType actor;
    public float timer;
    public Runnable callback;

    public CallbackComponent() {
        timer = 0.0f;
    }

    public final void setFade(FadeType fade, Runnable onFinish) {
        actor = fade;
        callback = onFinish;
    }

    @Override
    public void reset() {
        timer = 0.0f;
    }
}

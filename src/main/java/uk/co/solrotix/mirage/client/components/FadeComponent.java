/*
 * Holds an alpha value, starting at fully opaque 1 and restored to 1 on pool reset.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.utils.Pool;

public class FadeComponent implements Component, Pool.Poolable {
    public float alpha = 1f;

    @Override
    public void reset() {
        alpha = 1f;
    }
}

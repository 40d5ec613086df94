/*
 * Pairs an Intensity with a colour; set copies the given colour into the component's own Color and
 * returns this for chaining, while reset changes nothing.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.shared.game.Intensity;

public class GlowComponent implements Component, Pool.Poolable {
    public Intensity intensity;
    public Color color = new Color(Color.WHITE);

    public final GlowComponent set(Intensity i, Color c) {
        this.intensity = i;
        this.color.set(c);
        return this;
    }

    @Override
    public void reset() {
    }
}

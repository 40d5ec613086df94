/*
 * Ashley component holding what an entity is drawn with: a frame array, a colour array, a size, a
 * scale, a rotation and playback flags. The constructor sets defaults, and one of the init
 * overloads then fills in the layer, frames, colours and size. When the libGDX pool reclaims the
 * component, reset zeroes stateTime and returns the other drawing flags to their defaults.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import uk.co.solrotix.mirage.client.sprite.SpriteLayer;

public class AnimationFrames implements Component, Pool.Poolable {
    public TextureRegion[] frames;
    public Color[] colors;
    public float width;
    public float height;
    /**
     * Animation clock in seconds of play; the constructor and reset both set it to 0.
     */
    public float stateTime;
    public float scale;
    public boolean looping;
    public SpriteLayer unit;
    /** Degrees, applied about the frame centre. */
    public float rotation;
    public boolean visible = true;
    /** Set while the entity marks the current target. */
    public boolean highlighted;

    public AnimationFrames() {
        frames = null;
        colors = null;
        // -1 marks width and height as not yet set; init writes them, and reset leaves them as
        // they were.
        width = -1.0f;
        height = -1.0f;
        stateTime = 0.0f;
        scale = 1.0f;
        looping = true;
        unit = null;
    }

    // w and h are ignored; a single frame is always 18 x 18
    public final AnimationFrames init(SpriteLayer unit, final TextureRegion frame, final Color color, float w, float h) {
        return init(unit, new TextureRegion[] { frame }, new Color[]{ color }, 18.0f, 18.0f);
    }

    /**
     * Keeps references to the given arrays rather than copies, so later changes made by the caller
     * show through. stateTime, scale, looping, rotation and the flags are left unchanged.
     */
    public final AnimationFrames init(SpriteLayer unit, final TextureRegion[] frames, final Color[] colors, float w, float h) {
        this.unit = unit;
        this.frames = frames;
        this.colors = colors;
        this.width = w;
        this.height = h;
        return this;
    }


    @Override
    public void reset() {
        stateTime = 0.0f;
        scale = 1.0f;
        looping = true;
        frames = null;
        colors = null;
        unit = null;
        rotation = 0.0f;
        visible = true;
        highlighted = false;
    }
}

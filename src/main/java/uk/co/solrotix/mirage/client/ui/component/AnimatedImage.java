/*
 * An Image that plays a looping animation by swapping the region inside its own drawable on every
 * scene2d act call.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class AnimatedImage extends Image {
    private final Animation<TextureRegion> animation;
    private float stateTime = 0;

    public AnimatedImage(Animation<TextureRegion> animation) {
        super(animation.getKeyFrame(0));
        this.animation = animation;
    }

    @Override
    public void act(float delta) {
        TextureRegionDrawable d = (TextureRegionDrawable) getDrawable();
        // stateTime adds up elapsed seconds, and looping=true wraps it past the animation's
        // length. The cast relies on the Image(TextureRegion) constructor having built a
        // TextureRegionDrawable.
        d.setRegion(animation.getKeyFrame(stateTime += delta, true));
        super.act(delta);
    }
}

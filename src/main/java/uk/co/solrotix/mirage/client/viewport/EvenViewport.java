/*
 * A viewport whose screen bounds are the window size rounded down to even numbers, and whose world
 * size is that size scaled by a zoom factor.
 */
package uk.co.solrotix.mirage.client.viewport;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.Viewport;

public final class EvenViewport extends Viewport {
    private float zoom = 1.0f;

    public EvenViewport() {
        this(new OrthographicCamera());
    }

    public EvenViewport(OrthographicCamera camera) {
        this.setCamera(camera);
    }

    @Override
    public final void update(int screenWidth, int screenHeight, boolean centerCamera) {
        // Round the screen size down to even dimensions
        int width = ((screenWidth / 2) << 1);
        int height = ((screenHeight / 2) << 1);

        this.setScreenBounds(0, 0, width, height);
        // With zoom 0.5, a 1081 by 721 window gives screen bounds of 1080 by 720 and a world of
        // 540 by 360.
        this.setWorldSize(width * this.zoom, height * this.zoom);
        this.apply(centerCamera);
    }

    /**
     * The value is only stored here; the world size changes on the next update call.
     */
    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }
}

/*
 * Screen viewport whose units per pixel come from the UI scale setting. The setting is read again
 * on every resize before update recentres the camera.
 */
package uk.co.solrotix.mirage.client.ui.viewport;

import com.badlogic.gdx.utils.viewport.ScreenViewport;

import uk.co.solrotix.mirage.client.MirageClient;

public final class GameViewport extends ScreenViewport implements ViewportResizeListener {
    private final MirageClient game;

    public GameViewport(final MirageClient game) {
        super();
        this.game = game;
    }

    @Override
    public final void resize(int width, int height) {
        setUnitsPerPixel(game.getSettings().getUiScale().scaleFactor);
        update(width,height,true);
    }
}

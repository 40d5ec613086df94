package uk.co.solrotix.mirage.client.ui.viewport;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

import uk.co.solrotix.mirage.client.assets.flags.Flags;

/// Swaps the minimum world dimensions to follow the screen orientation.
///
public final class MinWorldViewport extends ExtendViewport implements ViewportResizeListener {

    public MinWorldViewport() {
        super(Flags.designHeight,Flags.designWidth);
    }

    /**
     * Keeps the longer design dimension along the longer screen side. A square screen (width ==
     * height) takes the portrait branch.
     */
    @Override
    public final void resize(int width, int height) {
        if (width > height) {
            setMinWorldWidth(Flags.designWidth);
            setMinWorldHeight(Flags.designHeight);
        } else {
            setMinWorldHeight(Flags.designWidth);
            setMinWorldWidth(Flags.designHeight);
        }
        update(width, height, true);
    }
}

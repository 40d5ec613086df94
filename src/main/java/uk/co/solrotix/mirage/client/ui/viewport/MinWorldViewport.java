/*
 * Extend viewport with a minimum world set by the design size. Its long side always follows the
 * window's long side.
 */
package uk.co.solrotix.mirage.client.ui.viewport;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

import uk.co.solrotix.mirage.client.flags.Settings;

/// Swaps the minimum world dimensions to follow the screen orientation.
///
public final class MinWorldViewport extends ExtendViewport implements ViewportResizeListener {

    public MinWorldViewport() {
        // The design width and height go in swapped here, which is the portrait layout, until the
        // first resize picks the real one.
        super(Settings.designHeight,Settings.designWidth);
    }

    @Override
    public final void resize(int width, int height) {
        // Only a strictly wider window counts as landscape. A square window takes the portrait
        // branch.
        if (width > height) {
            setMinWorldWidth(Settings.designWidth);
            setMinWorldHeight(Settings.designHeight);
        } else {
            setMinWorldHeight(Settings.designWidth);
            setMinWorldWidth(Settings.designHeight);
        }
        update(width, height, true);
    }
}

/*
 * Stacks a progress bar over a blank background image inside a group that starts hidden, so a
 * caller must make it visible. On each resize the background fills the group and the bar takes the
 * full width at a fixed height of 3.
 */
package uk.co.solrotix.mirage.client.ui.component.overlay;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

public final class ProgressBarOverlay extends WidgetGroup
{
    private final Image background;
    private final MirageProgressBar progressBar;

    public ProgressBarOverlay(final Skin skin)
    {
        this.background = new Image();
        this.progressBar = new MirageProgressBar(skin);
        this.progressBar.setY(-2f);

        // Added in this order so the bar draws over the background.
        this.addActor(this.background);
        this.addActor(this.progressBar);

        this.setVisible(false);
    }

    @Override
    protected final void sizeChanged()
    {
        final float newW = this.getWidth();
        final float newH = this.getHeight();
        this.background.setSize(newW, newH);
        this.progressBar.setSize(newW, 3);
    }

    @Override
    protected final void positionChanged() { }
}

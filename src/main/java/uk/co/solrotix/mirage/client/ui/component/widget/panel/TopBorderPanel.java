/*
 * Empty container on a translucent background with a top border and 10 pixels of padding, for
 * callers to fill with their own cells.
 */
package uk.co.solrotix.mirage.client.ui.component.widget.panel;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class TopBorderPanel extends Table {
    public TopBorderPanel(final Skin skin) {
        super(skin);

        this.setBackground("translucent-pane-top-border");
        this.pad(10);
    }
}

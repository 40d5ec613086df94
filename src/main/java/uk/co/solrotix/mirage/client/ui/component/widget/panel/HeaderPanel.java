/*
 * Padded header strip on a translucent background with a bottom border, showing the given text as
 * one yellow label.
 */
package uk.co.solrotix.mirage.client.ui.component.widget.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class HeaderPanel extends Table {
    private final Label label;

    public HeaderPanel(final String text, final Skin skin) {
        super(skin);

        this.setBackground("translucent-pane-bottom-border");
        // Puts 10 pixels of padding on every side, between the background and the label.
        this.pad(10);

        this.label = new Label(text, skin);
        this.label.setColor(Color.YELLOW);

        this.add(this.label);
    }
}

/*
 * scene2d Table that also serves as an Ashley component, showing an optional title line above a
 * wrapped body line. setLabels builds both labels on its first call; every call then updates their
 * text, colour, font scale and visibility. reset takes the table off whatever group holds it.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

public class TwoLineLabelTable extends Table implements Component, Pool.Poolable {
    private Label titleLabel;
    private Label textLabel;

    public final TwoLineLabelTable setLabels(final String titleText, final Color titleColor, final String text, final Color color, float fontScale, final Skin skin) {
        // Builds both labels and adds them as two rows, title above body, only once; later calls
        // reuse them. The padding uses each label's font scale at build time, before any
        // setFontScale call.
        if (titleLabel == null) {
            titleLabel = new Label("", skin, "map");
            titleLabel.setColor(Color.valueOf("#ffcc00"));
            textLabel = new Label("", skin, "map");
            textLabel.setWrap(true);
            textLabel.setAlignment(Align.center);
            align(Align.bottom);
            add(titleLabel).padRight(2 * titleLabel.getFontScaleX()).row();
            // The fixed width of 350 lets long body text wrap inside it.
            add(textLabel).width(350.0f).padRight(2 * textLabel.getFontScaleX());
        }

        // A null or empty title hides the title label but leaves its row in place. A null
        // titleColor falls back to the default gold.
        if (titleText != null && !titleText.isEmpty()) {
            titleLabel.setText(titleText);
            titleLabel.setVisible(true);
            titleLabel.setFontScale(fontScale);

            if (titleColor != null) {
                titleLabel.setColor(titleColor);
            } else {
                titleLabel.setColor(Color.valueOf("#ffcc00"));
            }
        } else {
            titleLabel.setVisible(false);
        }

        textLabel.setText(text);
        textLabel.setColor(color);
        textLabel.setFontScale(fontScale);
        textLabel.setVisible(true);
        return this;
    }

    @Override
    public void reset() {
        remove();
    }
}

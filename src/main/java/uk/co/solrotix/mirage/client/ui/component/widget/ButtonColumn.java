/*
 * Lays buttons out in a single column, sizing each one to the largest preferred width and the
 * largest preferred height found among them, with 10 pixels between rows.
 */
package uk.co.solrotix.mirage.client.ui.component.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;

public final class ButtonColumn extends Table {
    public final void layoutButtons(final Button... buttons) {
        // Clearing first lets the same column be laid out again with a new set of buttons.
        this.clear();

        final int maxWidth = SizedButton.maxPrefWidth(buttons);
        final int maxHeight = SizedButton.maxPrefHeight(buttons);

        for (int i = 0; i < buttons.length; i++) {
            // The last button gets no bottom padding and starts no new row, so no gap trails the
            // column.
            if (i == (buttons.length - 1)) {
                this.add(buttons[i]).size(maxWidth, maxHeight);
            } else {
                this.add(buttons[i])
                        .size(maxWidth, maxHeight)
                        .padBottom(10)
                        .row();
            }
        }
    }
}

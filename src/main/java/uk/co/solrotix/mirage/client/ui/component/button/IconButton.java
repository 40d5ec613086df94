/*
 * Builds an image-and-text button from a named skin style, with fixed padding around the label and
 * a 16-pixel icon cell, and shows a hand cursor on hover when running on desktop.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;

public class IconButton extends ImageTextButton {
    public IconButton(final String text, final Skin skin, final String style) {
        super(text, skin, style);

        this.getLabelCell().padTop(15)
            .padRight(15)
            .padBottom(15);
        this.getImageCell().padLeft(12)
            .size(16)
            .padTop(1)
            .padRight(5);

        // Hover cursor changes are only applied on desktop, so other platforms get no listener.
        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
    }
}

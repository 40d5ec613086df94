/*
 * Text buttons with 15 pixels of padding around the label and a hand cursor on desktop, plus two
 * static helpers that find the largest preferred width or height among several buttons so they can
 * share one size.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;

public final class SizedButton extends TextButton {
    public SizedButton(final String text, final Skin skin) {
        super(text, skin);
        this.padLabel(15);

        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
    }

    /**
     * Same setup as the two-argument constructor, but using a named style from the skin.
     */
    public SizedButton(final String text, final Skin skin, final String styleName) {
        super(text, skin, styleName);
        this.padLabel(15);

        if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
    }

    private void padLabel(final int pad) {
        this.getLabelCell().pad(15);
    }

    /**
     * Starts from 0, so no buttons gives 0; the float maximum is truncated, so a widest preferred
     * width of 120.7 returns 120.
     */
    public static int maxPrefWidth(final Button... buttons) {
        float max = 0;

        for (int i = 0; i < buttons.length; i++) {
            max = Math.max(max, buttons[i].getPrefWidth());
        }

        return (int) max;
    }

    /**
     * Same as maxPrefWidth but over preferred heights, also 0 for no buttons.
     */
    public static int maxPrefHeight(final Button... buttons) {
        float max = 0;

        for (int i = 0; i < buttons.length; i++) {
            max = Math.max(max, buttons[i].getPrefHeight());
        }

        return (int) max;
    }
}

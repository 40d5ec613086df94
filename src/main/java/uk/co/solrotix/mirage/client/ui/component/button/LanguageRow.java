/*
 * Renders one clickable entry in a language picker: the language's flag on both sides and its
 * name, written in the language currently chosen in settings, on a square-button background.
 * Clicks fire a pooled ChangeEvent from the row, and a listener can read the row's Locale through
 * the getter to learn which language was picked. The row for the language that settings already
 * hold is tinted green.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import java.util.Locale;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.settings.Language;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;

public final class LanguageRow extends Table {
    @Getter
    private final Locale locale;

    public LanguageRow(final Skin skin, final Language language, final MirageClient client) {
        super(skin);

        this.locale = new Locale(language.resolveLanguage());

        this.setBackground("square-button");
        // Tables default to children-only touch, so this lets the whole row, background included,
        // take clicks.
        this.setTouchable(Touchable.enabled);

        if(client.getPlatformType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }

        this.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                LanguageRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        final Image flag = new Image(client.getAssetManager().getIcon(language.getCountryCode()));
        this.add(flag).size(32).padLeft(10);

        // Names the language in the current UI language, not in itself: with settings in English,
        // a row for German reads "German".
        final Label label = new Label(this.locale.getDisplayLanguage(new Locale(client.getSettings().getLocale().resolveLanguage())), skin);
        this.add(label).padLeft(20).padRight(20).expand();

        final Image flag2 = new Image(client.getAssetManager().getIcon(language.getCountryCode()));
        this.add(flag2).size(32).padRight(10);

        // Reference comparison against the Language held in settings; only a match tints the row
        // green.
        if(language == client.getSettings().getLocale()) {
            this.setColor(Color.GREEN);
        }
    }
}

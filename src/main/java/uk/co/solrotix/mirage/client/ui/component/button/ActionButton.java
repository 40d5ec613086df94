/*
 * Builds a clickable row for one chat channel, showing the channel's icon, its label in the
 * channel's colour and its description from left to right on a square-button background. A click
 * is re-fired as a change event on the table itself. On desktop a hand cursor listener is also
 * attached.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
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

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

public final class ActionButton extends Table {

    public ActionButton(final Skin skin, final ChatChannel channel, final MirageClient client) {
        super(skin);
        setBackground("square-button");

        // Tables default to passing touches only to their children, so without this the table
        // itself would not receive the click that the listener below turns into a change event.
        setTouchable(Touchable.enabled);

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }

        // Clicks are forwarded as change events so ChangeListeners can react to this table.
        addListener(new ClickListener() {

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The event is borrowed from the pool and freed as soon as fire returns, so
                // listeners must not keep a reference to it.
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ActionButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }

        });

        add(new Image(client.getAssetManager().getDrawable(channel))).size(32).padLeft(10);
        final Label nameLabel;
        (nameLabel = new Label(channel.label, skin)).setColor(channel.color);
        add(nameLabel).width(110).padLeft(20).fillY().expandY();
        add(new Label(channel.description, skin)).expandX().fillX().fillY().expandY();
    }

}

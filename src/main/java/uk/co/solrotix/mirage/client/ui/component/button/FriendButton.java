/*
 * Builds a clickable table row for one town place entry, with a thumb indicator beside the entry's
 * name, and delivers clicks to listeners as change events. setOnline keeps the online flag, the
 * indicator's skin style and colours and the row's tint in step. The constructor seeds that state
 * from the entry's enabled flag.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.gamedata.TownPlace;

public final class FriendButton extends Table {

    private ThumbButton thumbButton;

    private TownPlace entry;
    private boolean online;

    public FriendButton(Skin skin, TownPlace entry, MirageClient client) {
        super(skin);
        this.entry = entry;

        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);
        // The hand cursor listener is attached only on desktop, where a mouse pointer exists.
        if (client.getPlatformType() == Application.ApplicationType.Desktop)
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        // Clicks are re-fired as change events so the table can be used like a button.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent pooled = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(pooled);
                // The event goes back to the pool as soon as fire returns, so listeners must not
                // keep a reference to it.
                Pools.free(pooled);
            }
        });
        this.thumbButton = new ThumbButton(client, skin);
        thumbButton.setIconColor(Color.WHITE);
        this.add(thumbButton).size(32).padLeft(10);
        Label friendName = new Label(entry.getPlaceName(), skin);
        friendName.setColor(ComparatorUtils.getNamedColor(entry.getKind()));
        // This cell expands and fills both axes, so the name takes all the width left after the
        // fixed 32-pixel indicator and its padding.
        this.add(friendName).expandX().fillX().fillY().expandY().padLeft(10);
        // Must run after thumbButton is assigned, since setOnline restyles it.
        this.setOnline(entry.isEnabled());
    }

    /**
     * Both branches look a style up by name, so the skin must define online-indicator and
     * offline-indicator. The row's own colour tints its background, green when online and white
     * otherwise.
     */
    public void setOnline(boolean online) {
        this.online = online;
        if (online) {
            thumbButton.applyStyle(getSkin().get("online-indicator", ThumbButton.ThumbButtonStyle.class));
            thumbButton.setColors(Color.GREEN, Color.GREEN);
            this.setColor(Color.GREEN);
        } else {
            thumbButton.applyStyle(getSkin().get("offline-indicator", ThumbButton.ThumbButtonStyle.class));
            thumbButton.setColors(Color.WHITE, Color.WHITE);
            this.setColor(Color.WHITE);
        }
    }

    public TownPlace getEntry() {
        return entry;
    }

    public boolean isOnline() {
        return online;
    }
}

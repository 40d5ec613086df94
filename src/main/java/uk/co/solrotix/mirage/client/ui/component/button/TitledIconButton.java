/*
 * Builds a clickable shop row for a scroll item, showing its 32-pixel icon, its name and its
 * price, and delivers clicks to listeners as change events.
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

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.shared.game.ScrollItem;

public final class TitledIconButton extends Table {

    public TitledIconButton(Skin skin, ScrollItem scrollItem, MirageClient client) {
        super(skin);

        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);
        // The hand cursor listener is added only on desktop, where a mouse pointer exists.
        if (client.getPlatformType() == Application.ApplicationType.Desktop)
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        // Clicks are re-fired as change events so the table can be used like a button.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent pooled = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(pooled);
                // The event returns to the pool once fire completes, so listeners must not keep a
                // reference to it.
                Pools.free(pooled);
            }
        });

        Image itemImage = new Image(client.getAssetManager().getIcon(scrollItem.getIcon()));
        this.add(itemImage).size(32).padLeft(10);
        Label itemTitle = new Label(scrollItem.getName(), skin);
        this.add(itemTitle).padLeft(10).fillY().expandY();
        Label itemPrice = new Label(scrollItem.getPrice(), skin);
        // Channels are summed and clamped to 1, so pink plus green gives about (1, 1, 0.71), a
        // pale yellow, the same tint as the purchase date.
        itemPrice.setColor(new Color(Color.PINK).add(Color.GREEN));

        // Only the price cell expands horizontally, and it is right-aligned, so the price sits at
        // the far edge with 10 pixels of padding.
        this.add(itemPrice).padLeft(10).expandX().fillY().expandY().right().padRight(10);
    }
}

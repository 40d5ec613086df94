/*
 * Renders one clickable shop row for a scroll item: its 32-pixel icon, its name, its bonus in
 * green and a gold price label, on a square-button background. A click anywhere on the row becomes
 * a pooled ChangeEvent fired from the row itself, so callers react by adding a ChangeListener to
 * the row. With a null modifier, the price text stays at its starting value.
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
import com.badlogic.ashley.core.Entity;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.shared.game.ScrollItem;

public final class ItemRow extends Table {
    public ItemRow(final Skin skin, final ScrollItem scrollItem, final Entity modifier, final MirageClient client) {
        super(skin);

        this.setBackground("square-button");
        // A scene2d Table starts as children-only touchable, so enabling it lets clicks on the
        // background and padding reach the row's own listeners.
        this.setTouchable(Touchable.enabled);

        if(client.getPlatformType() == Application.ApplicationType.Desktop) {
            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }

        this.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                // fire handles the event synchronously, so the pooled event can be freed straight
                // away; listeners must not keep a reference to it.
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ItemRow.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });

        final Image img = new Image(client.getAssetManager().getIcon(scrollItem.getIcon()));
        // The icon is fixed at 32 by 32 no matter what size the asset is.
        this.add(img).size(32).padLeft(10);

        final Label name = new Label(scrollItem.getName(), skin);
        this.add(name).padLeft(10).fillY().expandY();

        final Label bonus = new Label(scrollItem.getBonus(), skin);
        bonus.setColor(Color.GREEN);
        this.add(bonus).padLeft(10).fillY().expandY();

        String modifierText = "£0";
        if(modifier != null) {
            // A modifier is not supported here and fails the row
            throw null;
        }

        final Label price = new Label(modifierText, skin);
        price.setColor(Color.GOLD);
        // expandX takes all the spare width and right() aligns the price within it, pushing the
        // price to the row's right edge after the other cells.
        this.add(price).padLeft(10).padRight(10).fillY().expandY().expandX().right();
    }
}

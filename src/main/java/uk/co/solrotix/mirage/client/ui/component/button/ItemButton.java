/*
 * Lays out one placed item as a clickable row and delivers clicks to listeners as change events.
 * The row shows the item name in goldenrod, a light grey label joining the item's level with its
 * blueprint name, and a 16-pixel blueprint icon. The item is held in a final field that the
 * Lombok-generated getter exposes.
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

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.shared.gamedata.PlacedItem;

@Getter
public final class ItemButton extends Table {

    /**
     * Set once in the constructor; the class-level Lombok getter makes it readable as getItem, so
     * change listeners can read which item the row shows.
     */
    private final PlacedItem item;

    public ItemButton(PlacedItem item, MirageClient client, Skin skin) {
        super(skin);
        this.item = item;

        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);
        this.pad(10);
        // The hand cursor is added only on desktop, where a mouse pointer exists.
        if (client.getPlatformType() == Application.ApplicationType.Desktop)
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        // Clicks are re-fired as change events so the table can be used like a button.
        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent pooled = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(pooled);
                // The pooled event is freed right after fire returns, so listeners must not hold
                // on to it.
                Pools.free(pooled);
            }
        });

        Label itemName = new Label(item.getName(), skin);
        itemName.setColor(Color.GOLDENROD);
        Label itemCount = new Label(("lvl ") + item.getCount(), skin);
        itemCount.setColor(Color.GREEN);
        Label itemBlueprintName = new Label(item.getLevel() + " " + item.getBlueprint().getName(), skin);
        itemBlueprintName.setColor(Color.LIGHT_GRAY);
        Image itemBlueprintImage = new Image(client.getAssetManager().getIcon(item.getBlueprint()));

        // Only the name cell expands horizontally, which pushes the blueprint label and icon to
        // the right edge.
        this.add(itemName).padLeft(5).padRight(10).left().expandX();
        this.add(itemBlueprintName).padRight(10);
        this.add(itemBlueprintImage).size(16).padRight(5);

        if (item.getCount() > client.getPlayerData().getLevel()) {
            itemCount.setColor(Color.RED);
        }
    }
}

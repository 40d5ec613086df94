/*
 * Builds a clickable row for a shop entry, showing icons for the equipment slots its category
 * fits, a damage icon and text for its status, and an icon of its blueprint. Clicks are re-fired
 * as change events on the table, so ChangeListeners added by the caller receive them and can call
 * getItem to learn which entry was picked. On desktop a tooltip with the blueprint name is
 * attached to the blueprint icon, and the whole row shows a hand cursor.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;

public final class ItemSlotButton extends Table {

    /**
     * The entry shown by this row, set once by the constructor and returned by getItem.
     */
    private ShopEntry item;

    public ItemSlotButton(final Skin skin, final ShopEntry item, final MirageClient client) {
        super(skin);
        this.item = item;
        setBackground("square-button");
        // This overrides the Table default, which passes touches only to children, so the table
        // itself gets the click handled below.
        setTouchable(Touchable.enabled);

        // Clicks are forwarded as change events so ChangeListeners can react to this table.
        addListener(new ClickListener() {

            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // The event comes from a pool and is returned to it after fire, so listeners must
                // not keep a reference to it.
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ItemSlotButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }

        });

        final Table equipTypeTable = new Table();
        // Hand categories show every slot kind they cover: for example, RIGHT_HAND adds weapon,
        // bow and staff icons. The first icon gets 10 pixels of left padding and the rest get 2. A
        // category not listed here leaves the inner table empty, but it still takes its 110-pixel
        // column, so rows stay aligned.
        switch (item.getCategory()) {
            case HELMET:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("helmet-slot"))).size(32).padLeft(10);
                break;
            case CHEST:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("armour-slot"))).size(32).padLeft(10);
                break;
            case BOOTS:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("boots-slot"))).size(32).padLeft(10);
                break;
            case GLOVES:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("gloves-slot"))).size(32).padLeft(10);
                break;
            case RIGHT_HAND:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("weapon-slot"))).size(32).padLeft(10);
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("bow-slot"))).size(32).padLeft(2);
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("staff-slot"))).size(32).padLeft(2);
                break;
            case LEFT_HAND:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("shield-slot"))).size(32).padLeft(10);
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("spellbook-slot"))).size(32).padLeft(2);
                break;
            case NECKLACE:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("necklace-slot"))).size(32).padLeft(10);
                break;
            case RING:
                equipTypeTable.add(new Image(client.getAssetManager().getDrawable("ring-slot"))).size(32).padLeft(10);
                break;
        }
        add(equipTypeTable).width(110).expandY().fill().padRight(10);

        // The status drives both this 16-pixel damage icon and the text in the next cell.
        add(new Image(client.getAssetManager().getDamageRegion(item.getStatus()))).size(16).expandY().fill().padLeft(10);
        add(new Label(item.getStatus().text, skin)).width(100).padLeft(10).expand().fill().left();

        final Actor productLabel = new Image(client.getAssetManager().getBlueprintRegion(item.getBlueprint()));
        add(productLabel).size(32).expandY().fill().padRight(10);

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            // The tooltip listens on the blueprint icon only, so the name appears when hovering
            // over that icon rather than anywhere on the row.
            final TextTooltip tooltip = new TextTooltip(item.getBlueprint().getName(), this.getSkin(), client);
            tooltip.setTextColor(Color.LIGHT_GRAY);
            productLabel.addListener(tooltip);
            addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
        }
    }

    public ShopEntry getItem() {
        return item;
    }

}

/*
 * Shows an item summary as a hover tooltip on top of the hosting tooltip table. The constructor
 * builds an ItemSummaryTable, and setStock can swap it for an InventoryLayout with the same
 * tooltip styling. On enter, refresh brings the quantity up to date before the base class adds,
 * positions and shows the table. With no item set, nothing is shown.
 */
package uk.co.solrotix.mirage.client.ui.component.hover.tooltip;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.itemflow.InventoryLayout;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class ItemTooltipListener extends TooltipHost {

    private final static Logger logger = LoggerFactory.getLogger(ItemTooltipListener.class);

    private final MirageClient client;
    private ItemSummaryTable summary;

    public ItemTooltipListener(Skin skin, String typeLabel, MirageClient client) {
        super(skin, null, client);
        this.client = client;

        // The summary is not touchable, so the tooltip never catches the pointer and never causes
        // an exit on the actor beneath it.
        summary = new ItemSummaryTable(skin, typeLabel, client, false, true);
        summary.setFillParent(false);
        summary.setTouchable(Touchable.disabled);
        summary.setBackground("tooltip-pane");
        table.add(summary);
    }

    @Override
    public void enter(final InputEvent event, float x, float y, int pointer, Actor fromActor) {
        // Without an item there is nothing to show, so the base enter is skipped and the table is
        // never added or made visible.
        if (summary.getItem() == null) {
            return;
        }

        // Refreshing before the base enter matters because the base class packs the table to size
        // it for positioning, so the quantity must already be current.
        this.refresh();

        super.enter(event, x, y, pointer, fromActor);
    }

    public final void setItem(InventoryItem item, InventoryItem secondaryItem) {
    	summary.setItem(item, null);
    }

    public final void setStock(ItemStock stock) {
        // The old summary is dropped from the table; InventoryLayout must extend ItemSummaryTable
        // to be stored in the same field, which is why the cast below always holds.
        table.clear();
        summary = new InventoryLayout(skin, "", client, false, false);
        summary.setFillParent(false);
        summary.setTouchable(Touchable.disabled);
        summary.setBackground("tooltip-pane");
        table.add(summary);

        ((InventoryLayout) summary).setItem(stock, null);
    }

    public final void refresh() {
        // The table is hidden rather than updated when the item has been cleared since the last
        // show.
        if (summary.getItem() == null) {
            this.table.setVisible(false);
            return;
        }

        summary.updateQuantity();
    }
}

/*
 * Places item thumb buttons in a wrapping flow with 10-unit spacing and keeps three views in step:
 * the ThumbButtonGroup that tracks selection, the items array of their InventoryItems, and the
 * actors drawn. addItem only registers a button; layoutItems must follow to sort and place it.
 * removeItem and clearItems update all three views together.
 */
package uk.co.solrotix.mirage.client.ui.component.itemflow;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.ui.component.WrappingFlowGroup;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemComparator;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@Slf4j
public class ItemFlowLayout<T extends ItemThumbButton> extends WrappingFlowGroup {
    private Skin skin;
    private ThumbButtonGroup<T> buttonGroup;
    /**
     * Holds the buttons' items in the order they were added; layoutItems sorts the buttons, not
     * this array.
     */
    private Array<InventoryItem> items;
    /**
     * When true, layoutItems selects the first touchable button after each layout; starts true.
     */
    private boolean autoSelect;

    public ItemFlowLayout(final Skin skin) {
        super(10f);

        this.skin = skin;

        this.buttonGroup = new ThumbButtonGroup<>();
        this.items = new Array<>();
        this.autoSelect = true;
    }

    public final ThumbButtonGroup<T> getButtonGroup() {
        return this.buttonGroup;
    }

    /**
     * The group holding the item buttons; its selected button is the selected item.
     */
    public final ThumbButtonGroup<T> getSelection() {
        return this.buttonGroup;
    }

    public final void addItem(final T button) {
        this.buttonGroup.add(button);
        // The button is only grouped here and is drawn after the next layoutItems call.
        this.items.add(button.getItem());
    }

    public final void layoutItems() {
        this.buttonGroup.getButtons().sort(new ItemComparator());
        // Every actor is removed first so each button is added back once, in sorted order.
        this.clear();

        for (final ItemThumbButton btn : this.buttonGroup.getButtons()) {
            this.addActor(btn);
        }

        // A ChangeEvent on the first touchable button acts like a click; buttons that are not
        // touchable are skipped, and an empty group selects nothing.
        if (this.autoSelect && this.buttonGroup.getButtons().size > 0) {
            for (final ItemThumbButton btn : this.buttonGroup.getButtons()) {
                if (btn.isTouchable()) {
                    btn.fire(new ChangeListener.ChangeEvent());
                    break;
                }
            }
        }
    }

    public final void removeItem(final InventoryItem item) {
        T thumb = null;

        for (final T btn : this.buttonGroup.getButtons()) {
            final InventoryItem btnItem = btn.getItem();

            if (btnItem.getItemId() != item.getItemId()) {
                continue;
            }
            // A non-stackable match is removed whatever quantity was asked for.
            if (!btnItem.isStackable()) {
                thumb = btn;
                break;
            }

            // we have a stackable item so this needs to account for quantity
            if (btnItem.getQuantity() == item.getQuantity()) {
                // ok it is gone entirely
                thumb = btn;
            } else {
                // reduce the qty and be done
                btnItem.setQuantity(btnItem.getQuantity() - item.getQuantity());
                // A partial removal only lowers the count, e.g. 10 held minus 3 leaves 7, and the
                // button stays.
                return;
            }
        }

        if (thumb == null) {
            log.debug("Tried to remove an Item that didn't exist from an ItemFlowLayout");
            return;
        }

        this.buttonGroup.remove(thumb);
        // The false flag makes removeValue match by equals rather than by identity.
        this.items.removeValue(thumb.getItem(), false);
        this.removeActor(thumb);
    }

    public final Array<InventoryItem> getItems() {
        return this.items;
    }

    public final void clearItems() {
        this.clear();
        this.buttonGroup.clear();

        this.items.clear();
    }

    public final void setAutoSelect(final boolean autoSelect) {
        this.autoSelect = autoSelect;
    }
}

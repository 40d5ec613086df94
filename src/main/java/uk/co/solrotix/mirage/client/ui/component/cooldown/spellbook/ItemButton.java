/*
 * A hotkey-bound thumb button that shows an item blueprint's icon and, on desktop, a tooltip for
 * the first matching inventory item. setBlueprint swaps the button style and then calls
 * updateItem, which scans the inventory panel of the game screen's SideBar for an item with an
 * equal blueprint. The constructor also calls updateItem while blueprint is still null, so a new
 * button starts with no item and a cleared tooltip. getInventoryItem returns whatever the latest
 * scan found, so it is only as fresh as the last setBlueprint call.
 */
package uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.ItemTooltipListener;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;

public final class ItemButton extends ThumbButton {
    private final MirageClient client;
    @Getter
    private final Hotkey hotkey;

    private ItemBlueprint blueprint;
    private InventoryItem inventoryItem;

    /**
     * Created only on desktop and null elsewhere, which is why every use below checks for null
     * first.
     */
    private ItemTooltipListener tooltipListener;

    public ItemButton(Skin skin, MirageClient client, Hotkey hotkey, Color color) {
        super(client, skin);

        this.client = client;
        this.hotkey = hotkey;

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            tooltipListener = new ItemTooltipListener(skin, "Unknown", client);
            addListener(tooltipListener);
        }

        setTextColors(
                ComparatorUtils.getColor("faded"),
                ComparatorUtils.getColor("faded")
        );
        setColors(Color.WHITE, color, color);
        setAccentColor(color);

        updateItem();
    }

    public void setBlueprint(ItemBlueprint blueprint, Skin skin) {
        this.blueprint = blueprint;

        // Desktop gets the square drawables and other platforms the circle ones, and the
        // background and selection drawables follow the same choice.
        Drawable background = client.getPlatformType() == Application.ApplicationType.Desktop ? skin.getDrawable("square-button") : skin.getDrawable("circle-button");
        Drawable selectionDrawable = client.getPlatformType() == Application.ApplicationType.Desktop ? skin.getDrawable("square-button-selection") : skin.getDrawable("circle-button-selection");
        // A null blueprint gives a style with no icon instead of a region lookup.
        TextureRegionDrawable spellIcon = blueprint != null ? new TextureRegionDrawable(client.getAssetManager().getBlueprintRegion(blueprint)) : null;

        setStyle(new ThumbButton.ThumbButtonStyle(background, spellIcon, selectionDrawable));

        updateItem();
    }

    // Looks up the first inventory item with the current blueprint and refreshes the tooltip
    private void updateItem() {
        // Cleared first so that a null blueprint, or one with no match in the inventory, never
        // leaves an item from an earlier scan behind.
        inventoryItem = null;

        if (blueprint == null) {
            if (tooltipListener != null) {
                tooltipListener.setItem(null, null);
            }
            return;
        }

        // Linear scan that stops at the first match, so several items with the same blueprint
        // resolve to the earliest one in panel order; it needs the game screen and its SideBar to
        // be reachable whenever a blueprint is set.
        for (InventoryItem item : client.getGameScreen().getTable(SideBar.class).getInventoryPanel().getItems()) {
            if (item.getBlueprint().equals(blueprint)) {
                inventoryItem = item;
                break;
            }
        }

        if (tooltipListener != null) {
            // When nothing matched, inventoryItem is null here and the tooltip is given no item.
            tooltipListener.setItem(inventoryItem, null);
        }
    }

    public InventoryItem getInventoryItem() {
        return inventoryItem;
    }
}

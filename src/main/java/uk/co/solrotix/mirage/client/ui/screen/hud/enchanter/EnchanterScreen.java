/*
 * Shows the items that a chosen enchantment can be applied to and lets the player pick one. load
 * stores the building, shop entry and level, finds the matching material in the sidebar inventory,
 * then fills a grid with a thumbnail for each eligible item, coloured by whether it can be
 * enchanted. Selecting a thumbnail feeds the left-hand panel and relabels the enchant button.
 * Pressing enchant either shows a message explaining why it cannot go ahead or hands the stored
 * state to EnchantScreen. initialize must build the widgets before load, reload or any selection
 * runs, and backPressed clears the stored state before requesting the enchanter data again.
 */
package uk.co.solrotix.mirage.client.ui.screen.hud.enchanter;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.enchanting.BlueprintEnchantPanel;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.ItemCategory;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StatType2;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.game.items.WeaponType;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter.GetEnchanterDataCallback;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;
import uk.co.solrotix.mirage.client.ui.enchanting.EnchantScreen;

@Slf4j
public class EnchanterScreen extends ScreenTable {
    /**
     * Passed on to EnchantScreen, and also sent as the NPC entity id when going back.
     */
    private int enchantLevel;

    /**
     * Building whose min and max level bound which weapons and armour are listed; null before load
     * and after backPressed.
     */
    private EnchanterBuilding levelRange;
    private ShopEntry enchantment;
    /**
     * First inventory item whose blueprint equals the shop entry's blueprint; its quantity decides
     * green versus yellow, and it stays null when no such item is held.
     */
    private InventoryItem selectedItem;

    private Label titleLabel;
    private SizedButton backButton;
    private SizedButton enchantButton;

    private Table contentTable;
    private BlueprintEnchantPanel itemListWidget;
    private ScrollPane itemScroll;
    private ItemFlowLayout<ItemThumbButton> itemGrid;
    /**
     * Shared by every thumbnail added in load; thumbnails without an item are ignored so the panel
     * keeps its previous content.
     */
    private ChangeListener itemSelectListener = new ChangeListener() {
        @Override
        public void changed( final ChangeEvent event, final Actor actor ) {
            final InventoryItem item;

            if ((item = ((ItemThumbButton) actor).getItem()) == null) {
                return;
            }

            // The enchant button takes on the selected thumbnail's normal colour.
            enchantButton.setColor(((ItemThumbButton) actor).getNormalColor());
            itemListWidget.setData(levelRange, enchantment, item, selectedItem);

            // Default label, replaced below when the item already carries an elemental enchant.
            enchantButton.setText(settings.get("enchant"));

            // Any elemental enchant slot counts here, whatever its category, whereas the red
            // marking in load only matches the entry's own category.
            for (final ItemSlotDTO slot : item.getProperties().getSlots()) {
                final ItemSlotDTO entry;
                if ((entry = slot).getType() == StatType2.ELEMENTAL_ENCHANT) {
                    enchantButton.setText(settings.get("replace_enchant"));
                    break;
                }
            }
        }
    };

    private ScrollPane listScroll;

    public EnchanterScreen( final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen gameScreen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        this.setBackground("translucent-pane-borderless");

        final Table table;

        (table = new Table(skin)).setBackground("translucent-pane-bottom-border");
        table.pad(10.0f);
        table.setColor(Color.LIGHT_GRAY);

        this.add(table).expandX().fillX();
        this.row();

        this.titleLabel = new Label(bundle.get("enchanting"), skin);
        this.titleLabel.setColor(Color.YELLOW);
        table.add(this.titleLabel);

        this.itemGrid = new ItemFlowLayout<ItemThumbButton>(skin);

        final Table table2;
        (table2 = new Table()).padBottom(10.0f).padTop(10.0f).padLeft(5.0f).padRight(5.0f);
        table2.add(this.itemGrid).expand().fill();
        this.itemScroll = new ScrollPane(table2, skin, "android");
        // Only vertical scrolling is allowed, so the flow layout wraps to the pane's width.
        this.itemScroll.setScrollingDisabled(true, false);

        this.itemListWidget = new BlueprintEnchantPanel(skin, bundle.get("no_applicable_items"), this.game, false);
        // The panel starts empty until a thumbnail is selected.
        this.itemListWidget.setItem(null, null);

        final Table table4;
        (table4 = new Table()).add(this.itemListWidget).padLeft(-1.0f).padTop(10.0f).padBottom(10.0f).top().left().width(170.0f);
        this.listScroll = new ScrollPane(table4, skin, "android");
        this.listScroll.setScrollingDisabled(true, false);
        (this.contentTable = new Table(skin)).add(this.listScroll).top().left().width(170.0f);
        this.contentTable.add(this.itemScroll).expand().fill();
        // The centre row takes all remaining space, with the header above it and the button bar
        // below it at their natural height.
        this.add(this.contentTable).minWidth(150.0f).expand().fill();
        this.row();

        final Table table5;

        (table5 = new Table(skin)).setBackground("translucent-pane-top-border");
        table5.pad(10.0f);
        this.add(table5).expandX().fillX();
        
        this.backButton = new SizedButton(bundle.get("back"), skin);
        this.backButton.addListener(new ChangeListener() {
        	@Override
        	public final void changed(final ChangeEvent event, final Actor actor) {
                backPressed();
        	}
        });
        
        table5.add(this.backButton).expandX().left();
        
        this.enchantButton = new SizedButton(bundle.get("enchant"), skin);
        this.enchantButton.setColor(Color.GREEN);
        this.enchantButton.addListener(new ChangeListener() {
        	@Override
        	public final void changed(final ChangeEvent event, final Actor actor) {
                onEnchantClicked();
        	}
        });
        
        table5.add(this.enchantButton);
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen gameScreen, final MirageClient game) {
    }

    
    private void onEnchantClicked() {
        // Needed because keyDown calls this directly, bypassing the button's own disabled state.
        if (this.enchantButton.isDisabled()) {
            return;
        }

        final ItemThumbButton button;

        // Nothing happens until a thumbnail is selected; load clears the selection each time it
        // runs.
        if ((button = (ItemThumbButton) this.itemGrid.getButtonGroup().getSelected()) == null) {
            return;
        }

        final InventoryItem item;

        if ((item = button.getItem()) != null) {
            // The colour decides the outcome: yellow means too little material and red means the
            // enchant is already present; both only show a message.
            if (button.getNormalColor().equals(Color.YELLOW)) {
            	
                this.resizeListener.showPage(this.resizeListener.getTable(MessageDialog.class)
                        .showMessage(
                                this.titleLabel.getText().toString(),
                        this.settings.format("you_do_not_have_enough_n_to_enchant_your_n", this.enchantment.getBlueprint().getName(), item.getItemName()), this));
            	
            } else if (button.getNormalColor().equals(Color.RED)) {
            	
                this.resizeListener.showPage(this.resizeListener.getTable(MessageDialog.class)
                        .showMessage(
                                this.titleLabel.getText().toString(),
                        this.settings.format("your_n_already_has_this_enchant", item.getBlueprint().getName()), this));
            	
            } else {
                // Any other colour, such as green, opens the enchant step with the stored
                // building, entry, level and material item.
                this.resizeListener.showPage(this.resizeListener.getTable(EnchantScreen.class).setData(this.levelRange, this.enchantment, item, this.enchantLevel, this.selectedItem));
            }
        }
    }

    public final EnchanterScreen reload() {
        // Both fields are null before the first load and after backPressed, so reload then logs an
        // error and returns null.
        if (this.levelRange == null || this.enchantment == null) {
        	
            log.error("Unable to reload enchanter table");
            
            return null;
        }

        return this.load(this.levelRange, this.enchantment, this.enchantLevel);
    }

    public final EnchanterScreen load( final EnchanterBuilding location, final ShopEntry enchantment, final int enchantLevel) {
        this.levelRange = location;
        this.enchantment = enchantment;
        this.enchantLevel = enchantLevel;
        
        this.titleLabel.setText(enchantment.getStatus().name + " " + this.settings.get("enchant"));
        
        // A zero quantity selects the message without a count; otherwise the quantity is formatted
        // into the title.
        if (enchantment.getQuantity() == 0) {
        	this.titleLabel.setText(this.settings.format("enchanting_with_n", enchantment.getStatus().name));
        } else {
        	this.titleLabel.setText(this.settings.format("enchanting_with_n_item", enchantment.getQuantity(), enchantment.getStatus().name));
        }

        // Clear the panel, the grid and the material item so nothing from a previous load remains.
        this.itemListWidget.setItem(null, null);
        this.itemGrid.clearItems();
        this.selectedItem = null;

        final Array<InventoryItem> items;
        
        // Only the first inventory item with a matching blueprint is kept as the material item.
        for (final InventoryItem item : items = this.resizeListener.getTable(SideBar.class).getInventoryPanel().getItems()) {
            if (item.getBlueprint().equals(enchantment.getBlueprint())) {
                this.selectedItem = item;
                break;
            }
        }
        
        // The inventory's array is copied so adding the equipped item does not alter it.
        final Array<InventoryItem> array = new Array<InventoryItem>(items);
        final InventoryItem equipped;

        // The entry's category is used as the equipment slot to look up, so an item already worn
        // in that slot is also offered.
        if ((equipped = this.resizeListener.getTable(SideBar.class).getEquipmentPanel().getItemInSlot(enchantment.getCategory())) != null) {
            array.add(equipped);
        }

        for (final InventoryItem item2 : array) {
            int i = 0;
            
            // Only items whose equipment slot equals the entry's category are listed; items
            // without the property default to NONE.
            if (item2.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) == enchantment.getCategory()) {
            	
                if (item2.getCategory() == ItemCategory2.WEAPON) {
                	
                    i = item2.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0).intValue();
                    
                    // Bounds are inclusive: with a range of 10 to 20, a weapon whose skill
                    // requirement is 25 is skipped.
                    if (i < location.getMinLevel() || i > location.getMaxLevel()) {
                        continue;
                    }
                } else if (item2.getCategory() == ItemCategory2.ARMOUR) {
                	
                    i = item2.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0).intValue();
                    if (i < location.getMinLevel() || i > location.getMaxLevel()) {
                        continue;
                    }
                }
                
                // Items that are neither weapons nor armour keep i at 0, skip the level filter and
                // need no material. For example, a requirement of 25 gives 12 by integer division.
                final int requiredAmount = i / 2;
                
                // Green: enough material, yellow: not enough, red: the item already has this enchant
                Color color;
                // With a required amount of 12, holding 12 of the material gives green and 11
                // gives yellow; with no material item held, the colour is always yellow.
                if (this.selectedItem != null && requiredAmount <= this.selectedItem.getQuantity()) {
                    color = Color.GREEN;
                } else {
                    color = Color.YELLOW;
                }

                // An existing enchant of the same category overrides either colour with red.
                for (final ItemSlotDTO slot : item2.getProperties().getSlots()) {
                    if (slot.getType() == StatType2.ELEMENTAL_ENCHANT && slot.getCategory() == enchantment.getStatus()) {
                        color = Color.RED;
                        break;
                    }
                }
                
                // Rods are not offered for the poison enchant
                if (item2.getBlueprintProperty(ItemBlueprintProperty.WEAPON_TYPE, WeaponType.ROD) != WeaponType.ROD || enchantment.getStatus() != ItemCategory.POISON_DAMAGE) {
                    final ItemThumbButton button = new ItemThumbButton(item2, this.skin, this.game, false);
                    button.setStatusColor(color);
                    button.setFontColor(color);
                    button.setSize(64.0f, 64.0f);
                    button.addListener(this.itemSelectListener);
                    this.itemGrid.addItem(button);
                }
            }
        }
        
        // Starting with no selection makes onEnchantClicked do nothing until the player picks a
        // thumbnail.
        this.itemGrid.getButtonGroup().setSelected(null);
        this.itemGrid.layoutItems();
        
        return this;
    }

    @Override
    public final void resize( final int width, final int height) {
    }

    @Override
    protected final void attachToStage( final Stage stage) {
        // Each time the screen is attached, the list jumps back to the top, and updateVisualScroll
        // applies this at once instead of animating it.
        this.listScroll.setScrollY(0.0f);
        this.listScroll.updateVisualScroll();
    }

    @Override
    public final boolean keyDown( final int keycode) {
        // Returning true consumes the key; any other key returns false so it can be handled
        // elsewhere.
        switch (keycode) {
            case Keys.SPACE:
            case Keys.ENTER:
            case Keys.NUMPAD_ENTER: {
                this.onEnchantClicked();
                return true;
            }
            case Keys.ESCAPE: {
                this.backPressed();
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final void backPressed() {
        // Clearing these makes reload fail until the next load.
        this.levelRange = null;
        this.enchantment = null;
        this.selectedItem = null;
        
        final WaitDialog actionBarScreen;
        
        (actionBarScreen = this.resizeListener.getTable(WaitDialog.class))
        .showMessage(this.settings.get("enchanting"), HotkeyScreen.class);
        
        this.resizeListener.showPage(actionBarScreen);
        // The wait dialog stays shown while the request carrying enchantLevel as the NPC entity id
        // is sent.
        this.game.send(this.game.getService(GetEnchanterDataCallback.class).setNpcEntityId(this.enchantLevel));
    }
}

/*
 * Builds and runs the inventory panel: a scrolling grid of item thumbnails, a summary pane for the
 * selected item, and a footer with a carried-weight bar and a coin display. Picking a thumbnail
 * fires the shared slot listener, which fills the summary and picks, by item category, which
 * action buttons appear beside it. Those buttons read the grid's current selection, send the
 * matching request over the client connection and show a busy state; the handlers registered in
 * populate restore them and refresh the summary. Callers feed data through setItems, removeItem,
 * removeItemById and setWeight, and initialize must have run first because every widget is created
 * there.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.equipment;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Iterator;
import java.util.List;

import lombok.Setter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.systems.EffectTimerSystem;
import uk.co.solrotix.mirage.client.ui.component.button.IconButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.widget.CoinDisplay;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.game.item.BlendSpec;
import uk.co.solrotix.mirage.client.ui.events.game.item.GradientSpec;
import uk.co.solrotix.mirage.client.ui.events.game.item.FrameSpec;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanelBase;
import uk.co.solrotix.mirage.client.ui.actionbar.ConfirmDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.party.confirm.DestroyConfirm;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.PlayerAction;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.game.items.ConsumableEffect;
import uk.co.solrotix.mirage.shared.game.items.Spell;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public final class InventoryScreen extends EquipmentPanelBase {
    private ScrollPane gridScroll;
    private ItemSummaryTable inventoryList;
    private MirageProgressBar weightBar;
    private Label weightLabel;
    private Table footerTable;
    /**
     * One listener instance is attached to every thumbnail that setItems creates, so all grid
     * clicks take the same path.
     */
    private ChangeListener slotListener;
    /**
     * Last accepted weight and capacity, kept so setWeight can be called with -1 for either and
     * still redraw the bar and label from the stored value.
     */
    private float currentWeight,
            maxWeight;
    private IconButton favouriteButton,
            destroyButton;
    private ActionButton eatButton,
            drinkButton,
            activateButton,
            runeButton;
    private ItemFlowLayout<ItemThumbButton> itemGrid;
    /**
     * Holds timers per item category and per rune spell; ActionButton.draw reads it every frame
     * and the populate handlers reset or apply timers on it.
     */
    private EffectTimerSystem cooldownSystem;
    private ScrollPane inventoryScroll;
    /**
     * Shown in the footer; setCooldown and getCooldown write and read its value directly.
     */
    private CoinDisplay burdenMeter;

    public InventoryScreen(Stage stage,
            GameScreen screen,
            MirageClient client) {
        super(stage,
                screen,
                client);
    }

    @Override
    protected final void initialize(Stage stage,
            Skin skin,
            GameScreen screen,
            I18NBundle bundle,
            GameAssets assets,
            MirageClient client) {
        // Fetched before any ActionButton is built, because each button's constructor stores this
        // reference.
        cooldownSystem = this.game.getClientEngine().getSystem(EffectTimerSystem.class);

        itemGrid = new ItemFlowLayout<>(skin);
        slotListener = new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // When the changed thumb is the grid's current selection, only the summary is
                // refreshed and the extras stay as they were; otherwise the summary and extras are
                // rebuilt for the thumb's item.
                if (InventoryScreen.this.itemGrid.getSelection().getSelected() != null
                        && InventoryScreen.this.itemGrid.getSelection().getSelected() == actor) {
                    InventoryScreen.this.inventoryList.refresh();
                } else {
                    final InventoryItem item;
                    item = ((ItemThumbButton) actor).getItem();
                    // Recolours favourite and destroy first, so a favourited item shows a disabled
                    // destroy button whichever extras are chosen below.
                    InventoryScreen.this.updateFavourite(item);
                    // Potions get drink and destroy, food gets eat and destroy, consumables get
                    // only activate, and runes get the rune button and destroy; any other
                    // stackable gets only destroy, and any other non-stackable gets favourite and
                    // destroy.
                    switch (item.getCategory()) {
                        case POTION:
                            InventoryScreen.this.inventoryList.setExtras(InventoryScreen.this.drinkButton,
                                    InventoryScreen.this.destroyButton);
                            break;
                        case FOOD:
                            InventoryScreen.this.inventoryList.setExtras(InventoryScreen.this.eatButton,
                                    InventoryScreen.this.destroyButton);
                            break;
                        case CONSUMABLE:
                            InventoryScreen.this.inventoryList.setExtras(new Actor[]{InventoryScreen.this.activateButton});
                            break;
                        case RUNE:
                            // The rune button needs the blueprint so its draw can look up the
                            // cooldown of this rune's spell instead of the category timer.
                            InventoryScreen.this.runeButton.setBlueprint(item.getBlueprint());
                            InventoryScreen.this.inventoryList.setExtras(InventoryScreen.this.runeButton,
                                    InventoryScreen.this.destroyButton);
                            break;
                        default:
                            if (item.isStackable()) {
                                InventoryScreen.this.inventoryList.setExtras(new Actor[]{InventoryScreen.this.destroyButton});
                                break;
                            } else {
                                InventoryScreen.this.inventoryList.setExtras(InventoryScreen.this.favouriteButton,
                                        InventoryScreen.this.destroyButton);
                            }

                            break;
                    }

                    InventoryScreen.this.inventoryList.setItem(item, null);
                }

                // Every change scrolls the summary back to the top, so a long entry for the
                // previous item doesn't leave the new one scrolled part way down.
                InventoryScreen.this.inventoryScroll.setScrollY(0.0F);
                InventoryScreen.this.inventoryScroll.updateVisualScroll();
            }
        };
        // item grid
        Table table;
        (table = new Table()).padBottom(10.0F).padTop(10.0F).padLeft(5.0F).padRight(5.0F);
        table.add(this.itemGrid).expand().fill();
        this.gridScroll = new ScrollPane(table, skin, "android");
        // setScrollingDisabled(true, false) turns off horizontal scrolling, leaving the grid to
        // scroll only vertically.
        this.gridScroll.setScrollingDisabled(true, false);
        // Each ActionButton is bound to an item category whose cooldown its draw method watches;
        // the last argument is passed through to IconButton.
        this.eatButton = new ActionButton(bundle.get("eat"),
                skin,
                this.cooldownSystem,
                Color.GREEN,
                ItemCategory2.FOOD,
                "eat");
        this.eatButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // The attempt is reported to the pattern monitor before the cooldown check, so
                // attempts made while food is still cooling down are counted too.
                client.getPatternMonitor()
                        .onAction(PlayerAction.ATTEMPT_TO_EAT_FOOD);
                if (InventoryScreen.this.cooldownSystem.getTimer(ItemCategory2.FOOD) != 0.0F) {
                    return;
                }

                // Disabled and shown in yellow with a busy label until the GradientSpec handler in
                // populate, or a timer change seen by draw, restores it.
                InventoryScreen.this.eatButton.setDisabled(true);
                InventoryScreen.this.eatButton.setColor(Color.YELLOW);
                InventoryScreen.this.eatButton.setText(bundle.get("eating_dots"));
                // Sends the item under the current selection; the cast assumes a thumb is
                // selected.
                final ServerConnection connection;
                (connection = client.getConnection())
                        .send((uk.co.solrotix.mirage.shared.protocol.Action) connection.get(uk.co.solrotix.mirage.shared.protocol.game.bank.eatitem.EatItemCallback.class)
                        .configure(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem()));
            }
        });
        this.drinkButton = new ActionButton(bundle.get("drink"),
                skin,
                this.cooldownSystem,
                Color.GREEN,
                ItemCategory2.POTION,
                "drink");
        this.drinkButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // Unlike eat, the cooldown check comes first, so a drink attempt made during the
                // potion cooldown is not reported.
                if (InventoryScreen.this.cooldownSystem.getTimer(ItemCategory2.POTION) != 0.0F) {
                    return;
                }

                final InventoryItem item;
                // Health restore is tested first: a potion restoring both is reported only as a
                // health potion, and one restoring neither is not reported but is still sent
                // below.
                if ((item = ((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem())
                        .getProperty(ItemBlueprintProperty.HEALTH_RESTORED, 0)
                        .intValue() > 0) {
                    client.getPatternMonitor()
                            .onAction(PlayerAction.ATTEMPT_TO_DRINK_HEALTH_POTION);
                } else if (item.getProperty(ItemBlueprintProperty.MANA_RESTORED, 0)
                        .intValue() > 0) {
                    client.getPatternMonitor()
                            .onAction(PlayerAction.ATTEMPT_TO_DRINK_MANA_POTION);
                }

                InventoryScreen.this.drinkButton.setDisabled(true);
                InventoryScreen.this.drinkButton.setColor(Color.YELLOW);
                InventoryScreen.this.drinkButton.setText(bundle.get("drinking_dots"));
                final ServerConnection connection;
                (connection = client.getConnection())
                        .send((uk.co.solrotix.mirage.shared.protocol.Action) connection.get(uk.co.solrotix.mirage.shared.protocol.game.bank.drinkitem.DrinkItemCallback.class)
                        .setItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem()));
            }
        });
        this.activateButton = new ActionButton(bundle.get("activate"),
                skin,
                this.cooldownSystem,
                Color.GREEN,
                ItemCategory2.CONSUMABLE,
                "activate");
        this.activateButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // No cooldown check here; draw disables this button while the consumable timer is
                // non-zero.
                final InventoryItem item;
                // Returns early for a non-consumable selection; a missing CONSUMABLE_EFFECT reads
                // as ConsumableEffect.NONE and lands in the default branch.
                if ((item = ((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem())
                        .getCategory() != ItemCategory2.CONSUMABLE) {
                    return;
                }

                switch (item.getProperty(ItemBlueprintProperty.CONSUMABLE_EFFECT,
                        ConsumableEffect.NONE)) {
                    // Name change, gender change and supporter scrolls ask for confirmation first;
                    // the callback re-reads the grid selection when confirmed, so it activates
                    // whatever is selected at that moment.
                    case NAME_CHANGE:
                        final ConfirmDialog nameDialog = screen.getTable(ConfirmDialog.class)
                                .show(bundle.get("name_change"),
                                        bundle.get("name_change_scroll_use_description"),
                                        SideBar.class,
                                        () -> InventoryScreen.this.activateItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                                .getSelected()).getItem()));
                        screen.showPage(nameDialog);
                        break;
                    case GENDER_CHANGE:
                        final ConfirmDialog genderDialog = screen.getTable(ConfirmDialog.class)
                                .show(bundle.get("gender_change"),
                                        bundle.get("gender_change_scroll_use_description"),
                                        SideBar.class,
                                        () -> InventoryScreen.this.activateItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                                .getSelected()).getItem()));
                        screen.showPage(genderDialog);
                        break;
                    case SUPPORTER_SCROLL:
                        final ConfirmDialog supporterDialog = screen.getTable(ConfirmDialog.class)
                                .show(bundle.get("supporter"),
                                        bundle.get("supporter_scroll_use_description"),
                                        SideBar.class,
                                        () -> InventoryScreen.this.activateItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                                .getSelected()).getItem()));
                        screen.showPage(supporterDialog);
                        break;
                    // Every other effect, NONE included, is activated at once without a dialog.
                    default:
                        InventoryScreen.this.activateItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                                .getSelected()).getItem());
                        break;
                }

            }
        });
        this.runeButton = new ActionButton(bundle.get("activate"),
                skin,
                this.cooldownSystem,
                Color.GREEN,
                ItemCategory2.RUNE,
                "activate");
        this.runeButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // No cooldown check or monitor report here; while the spell's effect timer runs,
                // draw keeps this button disabled.
                InventoryScreen.this.runeButton.setDisabled(true);
                InventoryScreen.this.runeButton.setColor(Color.YELLOW);
                InventoryScreen.this.runeButton.setText(bundle.get("activating_dots"));
                final ServerConnection connection;
                (connection = client.getConnection())
                        .send((uk.co.solrotix.mirage.shared.protocol.Action) connection.get(uk.co.solrotix.mirage.shared.protocol.game.bank.rune.FireRuneCallback.class)
                        .setItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem()));
            }
        });
        this.destroyButton = new IconButton(bundle.get("destroy"),
                skin,
                "destroy");
        this.destroyButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // Destruction goes through the DestroyConfirm page; nothing is sent to the server
                // from this listener.
                final DestroyConfirm dialog;
                (dialog = screen.getTable(DestroyConfirm.class))
                        .setItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem());
                screen.showPage(dialog);
            }
        });
        this.favouriteButton = new IconButton(bundle.get("favourite"),
                skin,
                "favourite");
        // Starts gold; updateFavourite recolours it on every selection of a new item.
        this.favouriteButton.setColor(Color.GOLD);
        this.favouriteButton.getImageCell().padTop(0.0F);
        this.favouriteButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeListener.ChangeEvent event,
                    Actor actor) {
                // FAVOURITE is flipped on the local item before the request is sent, so the
                // buttons change at once. Example: an item without the property reads false,
                // becomes true, the favourite button turns gold and destroy is disabled, then true
                // is sent.
                final InventoryItem item;
                (item = ((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem())
                        .setProperty(ItemProperty.FAVOURITE,
                        !(Boolean) item.getProperty(ItemProperty.FAVOURITE, false));
                InventoryScreen.this.updateFavourite(item);
                final ServerConnection connection;
                (connection = client.getConnection())
                        .send(connection.get(uk.co.solrotix.mirage.shared.request.FavouriteItemRequest.class)
                        .setItem(((ItemThumbButton) InventoryScreen.this.itemGrid.getSelection()
                        .getSelected()).getItem(),
                                item.getProperty(ItemProperty.FAVOURITE, false)));
            }
        });
        this.inventoryList = new ItemSummaryTable(skin,
                bundle.get("no_items_carried"),
                this.game,
                false,
                true);
        this.inventoryList.setBackground("translucent-pane-bottom-right-border");
        // Starts with no item, so the pane has content before any thumbnail is picked.
        this.inventoryList.setItem(null, null);
        Table table2;
        (table2 = new Table()).add(this.inventoryList).top().left().padBottom(10.0F).width(160.0F);
        this.inventoryScroll = new ScrollPane(table2, skin, "android");
        this.inventoryScroll.setScrollingDisabled(true, false);
        // weight and burden:
        final Label label;
        (label = new Label(" cap",
                skin)).setColor(Color.LIGHT_GRAY);
        this.weightLabel = new Label("",
                skin);
        this.weightBar = new MirageProgressBar(skin);
        this.weightBar.setBarColor(Color.GRAY);
        this.burdenMeter = new CoinDisplay(skin,
                client);
        (this.footerTable = new Table(skin)).setBackground("translucent-pane-top-border");
        this.footerTable.setColor(Color.LIGHT_GRAY);
        this.footerTable.pad(10.0F);
        this.footerTable.add(this.weightLabel).height(20.0F).padLeft(3.0F);
        this.footerTable.add(label).height(20.0F);
        this.footerTable.add(this.weightBar).height(20.0F).fillX().expandX().padLeft(10.0F);
        this.footerTable.add(this.burdenMeter).padLeft(15.0F).padRight(5.0F);
    }

    /**
     * A favourited item can't be destroyed: destroy is greyed and disabled while FAVOURITE is
     * true, and a missing property counts as false.
     */
    private void updateFavourite(InventoryItem item) {
        final boolean booleanValue = item.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE).booleanValue();
        this.favouriteButton.setColor(booleanValue
                ? Color.GOLD
                : Color.GRAY);
        this.destroyButton.setColor(booleanValue
                ? Color.GRAY
                : Color.WHITE);
        this.destroyButton.setDisabled(booleanValue);
    }

    /**
     * Passes the screen manager one handler per reply type; each re-enables the button it belongs
     * to, restores its label from settings and refreshes the summary.
     */
    @Override
    protected final void populate(ScreenManager screenManager,
            GameScreen screen,
            MirageClient client) {
        // FrameSpec restores the drink button; when the event is flipped, the timer for the anchor
        // item's category is reset on cooldownSystem, which the button's draw then picks up.
        screenManager.showScreen(FrameSpec.class, (EventHandler<FrameSpec>) event -> {
            InventoryScreen.this.drinkButton.setDisabled(false);
            InventoryScreen.this.drinkButton.setColor(Color.GREEN);
            InventoryScreen.this.drinkButton.setText(this.settings.get("drink"));
            if (event.isFlipped()) {
                this.cooldownSystem.resetTimer(event.getAnchor()
                        .getCategory());
            }

            this.inventoryList.refresh();
        });
        // The same for food, except the reset depends on isVisible rather than isFlipped.
        screenManager.showScreen(GradientSpec.class, (EventHandler<GradientSpec>) screenEvent -> {
            InventoryScreen.this.eatButton.setDisabled(false);
            InventoryScreen.this.eatButton.setColor(Color.GREEN);
            InventoryScreen.this.eatButton.setText(this.settings.get("eat"));
            if (screenEvent.isVisible()) {
                this.cooldownSystem.resetTimer(screenEvent.getAnchor()
                        .getCategory());
            }

            this.inventoryList.refresh();
        });
        // Rune timers are keyed by spell, not category: the anchor's SPELL_TYPE, or Spell.NONE if
        // absent, goes to applyRune, matching the getStrongestEffect lookup in ActionButton.draw.
        screenManager.showScreen(BlendSpec.class, (EventHandler<BlendSpec>) blendEvent -> {
            InventoryScreen.this.runeButton.setDisabled(false);
            InventoryScreen.this.runeButton.setColor(Color.GREEN);
            InventoryScreen.this.runeButton.setText(this.settings.get("activate"));
            if (blendEvent.isFlipped()) {
                final Spell spell = blendEvent.getAnchor()
                        .getProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE);
                InventoryScreen.this.cooldownSystem.applyRune(spell);
            }

            this.inventoryList.refresh();
        });
    }

    /**
     * Shared by the direct path and the confirm-dialog callbacks; puts the activate button in its
     * busy state and sends the consumable. resetActivateButton undoes the busy state, since none
     * of the populate handlers touch this button.
     */
    private void activateItem(InventoryItem item) {
        this.activateButton.setDisabled(true);
        this.activateButton.setColor(Color.YELLOW);
        this.activateButton.setText(this.settings.get("activating_dots"));
        final ServerConnection connection;
        (connection = this.game.getConnection())
                .send((uk.co.solrotix.mirage.shared.protocol.Action) connection.get(uk.co.solrotix.mirage.shared.protocol.game.bank.consumable.ActivateConsumableCallback.class)
                .setConsumableItem(item));
    }

    public final void resetActivateButton() {
        this.activateButton.setDisabled(false);
        this.activateButton.setColor(Color.GREEN);
        this.activateButton.setText(this.settings.get("activate"));
    }

    /**
     * Rebuilds the whole table: summary pane at 160 wide and the grid filling the rest on one row,
     * then the footer across both columns. clear() comes first so repeated calls don't append
     * duplicate cells; the summary is then scrolled back to the top.
     */
    private void layoutPanes() {
        clear();
        add(this.inventoryScroll).top().left().width(160.0F);
        add(this.gridScroll).expand().fill();
        row();
        add(this.footerTable).colspan(2).fillX().expandX();
        this.inventoryScroll.setScrollY(0.0F);
        this.inventoryScroll.updateVisualScroll();
    }

    @Override
    public final void resize(int screenWidth,
            int screenHeight) {
        // The sizes are not used; the layout relies on the cells' expand and fill settings.
        this.layoutPanes();
    }

    @Override
    protected final void attachToStage(Stage stage) {
        this.inventoryScroll.setScrollY(0.0F);
        this.inventoryScroll.updateVisualScroll();
    }

    @Override
    public final void onRefresh() {
        // The buttons that setItems added are laid out again, sorted.
        this.itemGrid.layoutItems();
        this.getWidth();
        this.getHeight();
        // The panes are rebuilt after the grid has laid out its buttons.
        this.layoutPanes();
    }

    /**
     * Values above -1 replace the stored ones, so -1 means keep the current value, while zero is
     * accepted. Example: setWeight(30, 100) sets the bar to 0.3; a later setWeight(45, -1) keeps
     * capacity 100 and sets 0.45. The label formats both with Settings.twoDecimalFormat.
     */
    public final void setWeight(float weight,
            float maxWeight) {
        if (weight > -1.0F) {
            this.currentWeight = weight;
        }

        if (maxWeight > -1.0F) {
            this.maxWeight = maxWeight;
        }

        this.weightBar.setValue(this.currentWeight / this.maxWeight);
        this.weightLabel.setText(Settings.twoDecimalFormat.format(this.currentWeight)
                + " / " + Settings.twoDecimalFormat.format(this.maxWeight));
    }

    /**
     * Subtracts from the stored weight and redraws with both arguments at -1; from 30 of 100,
     * reduceWeight(5) leaves 25 and a bar of 0.25. No lower bound is applied.
     */
    public final void reduceWeight(float weight) {
        this.currentWeight -= weight;
        this.setWeight(-1.0F, -1.0F);
    }

    /**
     * Sets the weight first, then adds a thumbnail for each non-null item whose storage is
     * INVENTORY; items stored elsewhere are skipped.
     */
    public final void setItems(List<InventoryItem> items,
            float weight,
            float maxWeight) {
        this.setWeight(weight, maxWeight);
        nextItem:
        for (InventoryItem item : items) {
            InventoryItem item2 = item;
            if (item != null && item2.getStorage() == StorageLocation.INVENTORY) {
                if (item2.isStackable()) {
                    // a stack already on the grid only takes the new quantity
                    Iterator iterator = this.itemGrid.getSelection()
                            .getButtons()
                            .iterator();
                    while (iterator.hasNext()) {
                        ItemThumbButton button;
                        if ((button = (ItemThumbButton) iterator.next())
                                .getItem()
                                .getId() == item2
                                .getId()) {
                            button.getItem()
                                    .setQuantity(item2.getQuantity());
                            // Skips to the next item, so no second button is made for this stack.
                            continue nextItem;
                        }
                    }
                } else {
                    // A non-stackable item is passed to removeItem before its new button is added
                    // below, with the same weight values, so the weight is set twice with the same
                    // numbers.
                    this.removeItem(item2, weight, maxWeight);
                }

                // Reached by non-stackables and by stacks not yet on the grid; each new thumb is
                // 64 by 64 and gets the shared slot listener.
                ItemThumbButton button;
                (button = new ItemThumbButton(item2, this.getSkin(), this.game, true)).setSize(64.0F, 64.0F);
                button.addListener(this.slotListener);
                this.itemGrid.addItem(button);
            }
        }
    }

    /**
     * Linear search of the grid items by id; with no match, item stays null and removeItem only
     * updates the weight. The value is the new current weight, not an amount to subtract:
     * removeItemById(7, 12.5F) with no id 7 sets the weight to 12.5, keeps the capacity and
     * removes nothing.
     */
    public final void removeItemById(int id,
            float value) {
        int i = id;
        Array array;
        final Iterator iterator;
        InventoryItem item;
        iterator = (array = this.itemGrid.getItems())
                .iterator();

        do {
            if (!iterator.hasNext()) {
                item = null;
                break;
            }

            if ((item = (InventoryItem) iterator.next()).getId() == i) {
                break;
            }
        } while (true);

        this.removeItem(item, value, -1.0F);
    }

    /**
     * The weight is updated even when item is null. If removing leaves the grid with no selection,
     * the summary is cleared so it doesn't describe an item no longer shown.
     */
    public final void removeItem(InventoryItem item,
            float currentWeight,
            float maxWeight) {
        this.setWeight(currentWeight, maxWeight);
        if (item == null) {
            return;
        }

        this.itemGrid.removeItem(item);
        if (this.itemGrid.getSelection()
                .getSelected() == null) {
            this.inventoryList.setItem(null, null);
        }
    }

    /**
     * removeItemById searches this same array.
     */
    public final Array<InventoryItem> getItems() {
        return this.itemGrid.getItems();
    }

    /** The hero's carrying capacity, as the last setWeight gave it. */
    public final float getMaxWeight() {
        return this.maxWeight;
    }

    /**
     * Writes to the footer's coin display; getCooldown reads the same value back.
     */
    public final void setCooldown(long value) {
        this.burdenMeter.setValue(value);
    }

    public final long getCooldown() {
        return this.burdenMeter.getValue();
    }

    public final ItemSummaryTable getInventoryList() {
        return this.inventoryList;
    }

    /**
     * An IconButton that tracks a cooldown: each draw reads a timer and, only when it differs from
     * the last one seen, switches between its enabled look and a disabled countdown.
     */
    private final class ActionButton extends IconButton {
        private EffectTimerSystem effectTimers;
        /**
         * The last timer value draw acted on; it starts at 0, so a button with no running timer
         * makes no setter calls on its first frames.
         */
        private float cooldownFraction;
        private String label;
        private ItemCategory2 category;
        private Color enabledColor;
        @Setter
        private ItemBlueprint blueprint;

        public ActionButton(String label,
                Skin skin,
                EffectTimerSystem effectTimers,
                Color enabledColor,
                ItemCategory2 category,
                String s) {
            super(label,
                    skin,
                    s);
            this.label = label;
            this.effectTimers = effectTimers;
            this.enabledColor = enabledColor;
            this.category = category;
            this.setColor(enabledColor);
            this.cooldownFraction = 0.0F;
        }

        @Override
        public final void draw(Batch batch,
                float parentAlpha) {
            // A null category skips the cooldown logic; every button built in this class passes a
            // category.
            if (this.category == null) {
                super.draw(batch, parentAlpha);
                return;
            }

            float timer;
            // Runes use the strongest active effect for the blueprint's spell; if the blueprint is
            // missing or not a rune, the category timer is used.
            if (this.category == ItemCategory2.RUNE && this.blueprint != null
                    && this.blueprint.getType() == ItemCategory2.RUNE) {
                final Spell property = this.blueprint.getProperty(ItemBlueprintProperty.SPELL_TYPE, Spell.NONE);
                timer = this.effectTimers.getStrongestEffect(property);
            } else {
                timer = this.effectTimers.getTimer(this.category);
            }

            // Setters run only when the timer changes, so a busy state set by a click stays until
            // the next change. A zero timer restores the label and colour; otherwise the whole
            // seconds left are shown rounded up on dark grey, so 2.3 shows 3 and 0.4 shows 1.
            if (this.cooldownFraction != timer) {
                if (timer == 0.0F) {
                    this.setDisabled(false);
                    this.setText(this.label);
                    this.setColor(this.enabledColor);
                } else {
                    this.setDisabled(true);
                    this.setText(String.valueOf((int) Math.ceil(timer)));
                    this.setColor(Color.DARK_GRAY);
                }

                this.cooldownFraction = timer;
            }

            super.draw(batch, parentAlpha);
        }
    }
}

/*
 * Shows the deposit side of the bank: a grid of coin stacks and carried items, a summary of the
 * selected slot, a weight bar and a coin value. A caller hands in a BankSnapshot through
 * setBankSnapshot, which rebuilds the grid, and selecting a slot runs slotListener, which fills
 * the summary and lights the deposit button. Deposit passes the selected item and the snapshot to
 * DepositConfirm. The bank tab or the Tab key hands the snapshot to BankScreen and then drops it,
 * so refresh does nothing until a new snapshot arrives. Attaching sends an NPC_INTERACTION emote
 * and backPressed sends NONE.
 */
package uk.co.solrotix.mirage.client.ui.bank;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.ui.screen.game.bank.BankScreen;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.widget.CoinDisplay;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.party.confirm.DepositConfirm;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;

public class BankWindow extends ScreenTable {
    /** Current snapshot */
    private BankSnapshot snapshot;
    /** Close button */
    private SizedButton closeButton;
    /** Deposit button */
    private SizedButton depositButton;
    /** Layout table */
    private Table layoutTable;
    /** Summary of the selected item */
    private ItemSummaryTable bankItemList;
    /** Scroll pane for viewing item slots */
    private ScrollPane slotScroll;
    /** Selected item decides deposit function */
    private ChangeListener slotListener = new ChangeListener() {
        @Override
        public final void changed(ChangeEvent event, Actor actor) {
            // The cast holds because addItemSlot attaches this listener only to ItemThumbButtons.
            ItemThumbButton button = (ItemThumbButton) actor;
            InventoryItem inventoryItem = button.getItem();
            // An empty slot leaves the deposit button at half-alpha white, the same dimmed look
            // that setBankSnapshot resets it to.
            if (inventoryItem == null) {
                depositButton.setColor(Color.WHITE);
                depositButton.getColor().a = 0.5f;
                return;
            }
            depositButton.setDisabled(false);
            depositButton.setColor(Color.GREEN);

            // The item equipped in the slot named by the blueprint, or in EquipSlot.NONE when the
            // blueprint names none, is handed to the summary along with the selected item.
            SideBar bar = resizeListener.getTable(SideBar.class);
            InventoryItem equippedItem = bar.getEquipmentPanel().getEquippedItem(inventoryItem.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE));
            bankItemList.setItem(inventoryItem, equippedItem);
        }
    };
    /** Bank usage bar */
    private MirageProgressBar capacityBar;
    /** Weight label */
    private Label weightLabel;
    /** Scroll pane for the item summary */
    private ScrollPane carriedScroll;
    /** Money value label */
    private CoinDisplay valueLabel;
    /** Item list */
    private ItemFlowLayout<ItemThumbButton> itemSlotList;

    public BankWindow(final Stage stage, final GameScreen parent, final MirageClient game) {
        super(stage, parent, game);
        valueLabel = new CoinDisplay(getSkin(), game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen parent, final I18NBundle i18n, final GameAssets assets, final MirageClient game) {
        setBackground("translucent-pane-borderless");
        Table backpackTab = new Table(skin);
        backpackTab.setBackground("translucent-pane-bottom-border");
        backpackTab.padTop(10.0f).padLeft(10.0f).padRight(10.0f);
        add(backpackTab).expandX().fillX();
        row();

        // The bank tab is tinted grey as the inactive tab, and pressing it switches to the
        // withdraw page with the current snapshot.
        SizedButton bankButton = new SizedButton(i18n.get("bank"), skin, "tab");
        bankButton.setColor(Color.GRAY);
        bankButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                withdraw();
            }
        });
        backpackTab.add(bankButton).padRight(10.0f);

        // The backpack tab stands for this page and has no listener.
        SizedButton backpackButton = new SizedButton(i18n.get("backpack"), skin,  "tab");
        backpackTab.add(backpackButton).padRight(10.0f);
        backpackTab.add().expandX();

        itemSlotList = new ItemFlowLayout<>(skin);
        Table slotTable = new Table();
        slotTable.padBottom(10.0f).padTop(10.0f).padLeft(5.0f).padRight(5.0f);
        slotTable.add(itemSlotList).expand().fill();
        slotScroll = new ScrollPane(slotTable, skin, "android");
        // Horizontal scrolling is disabled, so the slot grid only scrolls up and down.
        slotScroll.setScrollingDisabled(true, false);

        bankItemList = new ItemSummaryTable(skin, i18n.get("no_items_carried"), this.game, false, true);
        // The window starts with no item shown in the summary.
        bankItemList.setItem(null, null);
        Table bankTable = new Table();
        bankTable.add(bankItemList).padLeft(-1.0f).padTop(10.0f).padBottom(10.0f).top().left().width(170.0f);
        carriedScroll = new ScrollPane(bankTable, skin, "android");
        carriedScroll.setScrollingDisabled(true, false);

        Label cap = new Label(" cap", skin);
        cap.setColor(Color.LIGHT_GRAY);
        weightLabel = new Label("", skin);
        capacityBar = new MirageProgressBar(skin);
        capacityBar.setBarColor(Color.GRAY);
        Table capacityTable = new Table(skin);
        capacityTable.pad(10.0f);
        capacityTable.setColor(Color.LIGHT_GRAY);
        capacityTable.setBackground("translucent-pane-top-border");
        capacityTable.add(weightLabel).height(20.0f).padLeft(3.0f);
        capacityTable.add(cap).height(20.0f);
        capacityTable.add(capacityBar).height(20.0f).fillX().expandX().padLeft(10.0f);
        capacityTable.add(valueLabel).height(20.0f).padLeft(15.0f).padRight(5.0f);

        layoutTable = new Table(skin);
        // There are two columns: the summary, 170 wide, on the left and the slot grid filling the
        // rest; the capacity row below spans both columns.
        layoutTable.add(carriedScroll).top().left().width(170.0f);
        layoutTable.add(slotScroll).expand().fill();
        layoutTable.row();
        layoutTable.add(capacityTable).colspan(2).fillX().expandX();
        add(layoutTable).minWidth(150.0f).expand().fill();
        row();
        Table closeTable = new Table(skin);
        closeTable.setBackground("translucent-pane-top-border");
        closeTable.pad(10.0f);
        add(closeTable).expandX().fillX();
        closeButton = new SizedButton(i18n.get("close"), skin);
        closeButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                backPressed();
            }
        });
        closeTable.add(closeButton).expandX().left();
        depositButton = new SizedButton(i18n.get("deposit"), skin);
        // The button starts dimmed, and slotListener turns it green once a slot holding an item is
        // selected.
        depositButton.setColor(Color.WHITE);
        depositButton.getColor().a = 0.5f;
        depositButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                deposit();
            }
        });
        closeTable.add(depositButton).expandX().right();
    }

    /** Switches to the withdraw window */
    private void withdraw() {
        // BankScreen gets the same snapshot, so the withdraw page opens on the state this window
        // was showing.
        BankScreen withdrawWindow = resizeListener.getTable(BankScreen.class);
        withdrawWindow.setSnapshot(snapshot);
        resizeListener.showPage(withdrawWindow);
        // The snapshot is dropped after handing it over, so refresh is a no-op here until
        // setBankSnapshot is called again.
        snapshot = null;
    }

    /** Initiate the deposit */
    private void deposit() {
        // Deposit stops quietly when the button is disabled, when nothing is selected, or when the
        // selected slot has no item.
        if (depositButton.isDisabled()) return;
        ItemThumbButton checked = itemSlotList.getSelection().getSelected();
        if (checked == null) return;
        InventoryItem item = checked.getItem();
        if (item != null) {
            DepositConfirm depositConfirm = resizeListener.getTable(DepositConfirm.class);
            depositConfirm.open(item, snapshot);
            resizeListener.showPage(depositConfirm);
        }
    }

    /** Refresh the bank window */
    public final void refresh() {
        // Refresh re-runs setBankSnapshot with the held snapshot, which rebuilds the grid from the
        // current inventory; it does nothing after withdraw or backPressed have cleared the
        // snapshot.
        if (snapshot == null) return;
        setBankSnapshot(snapshot);
    }

    /** Update the current bank snapshot */
    public final void setBankSnapshot(BankSnapshot bankSnapshot) {
        snapshot = bankSnapshot;
        // The summary and the deposit button are reset before the grid is rebuilt, so no state
        // from the old slots carries over.
        bankItemList.setItem(null, null);
        depositButton.setColor(Color.WHITE);
        depositButton.getColor().a = 0.5f;
        itemSlotList.clearItems();
        // The carried currency, as coin stacks, is added first and carried items after, which sets
        // their order in the flow.
        for (InventoryItem item : game.getAssetManager().getBackdrop().coinStacks(bankSnapshot.maxWeight)) {
            addItemSlot(item);
        }
        for (InventoryItem item : resizeListener.getTable(SideBar.class).getInventoryPanel().getItems()) {
            addItemSlot(item);
        }
        ComponentMappers keys = game.getComponentMappers();
        InventoryScreen bankTier = resizeListener.getTable(SideBar.class).getInventoryPanel();
        // The weight comes from the snapshot but the maximum comes from the inventory panel; for
        // example, a weight of 12.5 against a maximum of 50 fills the bar to 0.25.
        capacityBar.setValue(bankSnapshot.weight / bankTier.getMaxWeight());
        weightLabel.setText(Settings.twoDecimalFormat.format(bankSnapshot.weight) + " / " + Settings.twoDecimalFormat.format(bankTier.getMaxWeight()));
        // The coin display reads the same maxWeight field that coinStacks turned into the leading
        // slots.
        valueLabel.setValue(bankSnapshot.maxWeight);
        // If the selection still holds a button after the rebuild, fireSelected re-runs
        // slotListener, so the summary and deposit button match it again.
        if (itemSlotList.getSelection().getSelected() == null) {
            bankItemList.setItem(null, null);
        } else itemSlotList.getSelection().fireSelected();
        // Layout runs once, after every slot has been added.
        itemSlotList.layoutItems();
    }

    /** Add a slot for a given item */
    private void addItemSlot(InventoryItem inventoryItem) {
        // Every slot is 64 by 64 and shares the single slotListener.
        ItemThumbButton itemButton = new ItemThumbButton(inventoryItem, getSkin(), game, false);
        itemButton.setSize(64.0f, 64.0f);
        itemButton.addListener(slotListener);
        itemSlotList.addItem(itemButton);
    }

    /**
     * This is left empty because the grid is filled by setBankSnapshot instead.
     */
    @Override
    protected final void populate(ScreenManager manager, GameScreen parent, MirageClient game) {

    }

    /**
     * Nothing is recomputed on resize.
     */
    @Override
    public final void resize(int width, int height) {
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // The summary is scrolled back to the top, and updateVisualScroll applies the position at
        // once instead of animating toward it.
        carriedScroll.setScrollY(0.0f);
        carriedScroll.updateVisualScroll();
        // This emote is paired with the NONE emote sent in backPressed.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
    }

    @Override
    public final boolean keyDown(int keycode) {
        // Escape closes the window, Tab switches to withdraw, and Enter, keypad Enter or Space
        // deposits; these keys return true as handled, and any other key returns false so other
        // handlers can take it.
        switch (keycode) {
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            case Input.Keys.TAB:
                withdraw();
                return true;
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                deposit();
                return true;
        }
        return false;
    }

    @Override
    public final void backPressed() {
        // Closing clears the emote, drops the snapshot and returns to the hotkey page.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        snapshot = null;
        resizeListener.showPage(resizeListener.getTable(HotkeyScreen.class));
    }
}

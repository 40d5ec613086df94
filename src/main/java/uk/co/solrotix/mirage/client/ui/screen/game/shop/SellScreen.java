/*
 * Shows the sell tab of a shop: a scrollable grid of the items the player carries, a summary pane
 * for the selected item, a carry-weight bar with a gold, silver and copper readout, and close and
 * sell buttons. After initialize builds the widgets, setShop or updateValues must be called to
 * fill them, because the thumbnails are rebuilt from the side bar's inventory panel only then.
 * Selecting a thumbnail enables selling unless the item is a favourite, and sell hands the chosen
 * item and shop id to SellDialog. The buy tab, or Tab, opens ShopScreen with the same shop data;
 * close or Escape sends an emote request and returns to HotkeyScreen.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.shop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Iterator;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.party.confirm.SellDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.gamedata.ShopLocation;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class SellScreen extends ScreenTable {
    /**
     * Shop id, name and location are stored only so that buy can pass them on to ShopScreen.
     */
    private int shopId;
    private String shopName;
    private SizedButton closeButton;
    private SizedButton sellButton;
    private Table layoutTable;
    private ItemSummaryTable itemSummary;
    private ScrollPane itemListScroll;
    private ItemFlowLayout<ItemThumbButton> itemList;
    /**
     * One listener instance is shared by every thumbnail that updateValues adds.
     */
    private ChangeListener thumbSelectListener = new ThumbSelectListener();
    private Label goldLabel;
    private Label silverLabel;
    private Label copperLabel;
    /**
     * Current and maximum carry weight; buy forwards currentValue as the weight but takes the
     * maximum from the inventory panel instead.
     */
    private float currentValue;
    private float maxValue;
    /**
     * Total money in copper, split into three coin labels by updateValues.
     */
    private long money;
    private MirageProgressBar weightBar;
    private Label weightLabel;
    /**
     * shopLocation is not read here beyond being passed to ShopScreen by buy.
     */
    private ShopLocation shopLocation;
    private ScrollPane summaryScroll;

    class ThumbSelectListener extends ChangeListener {
        ThumbSelectListener() {
        }

        @Override
        public final void changed(ChangeEvent changeEvent, Actor actor) {
            // getProperty defaults to FALSE, so items without the favourite property can be sold;
            // a null item or a favourite disables the button and turns it gray.
            InventoryItem item;
            // Favourite items cannot be sold
            if ((item = ((ItemThumbButton) actor).getItem()) != null
                    && !item.getProperty(ItemProperty.FAVOURITE, Boolean.FALSE).booleanValue()) {
                SellScreen.this.sellButton.setDisabled(false);
                SellScreen.this.sellButton.setColor(Color.GREEN);
            } else {
                SellScreen.this.sellButton.setDisabled(true);
                SellScreen.this.sellButton.setColor(Color.GRAY);
            }
            // The summary is updated in every case, so a favourite item is still shown even though
            // it cannot be sold.
            SellScreen.this.itemSummary.setItem(((ItemThumbButton) actor).getItem(), null);
        }
    }

    class BuyListener extends ChangeListener {
        BuyListener() {
        }

        @Override
        public final void changed(ChangeEvent changeEvent, Actor actor) {
            SellScreen.this.buy();
        }
    }

    class CloseListener extends ChangeListener {
        CloseListener() {
        }

        @Override
        public final void changed(ChangeEvent changeEvent, Actor actor) {
            SellScreen.this.backPressed();
        }
    }

    class SellListener extends ChangeListener {
        SellListener() {
        }

        @Override
        public final void changed(ChangeEvent changeEvent, Actor actor) {
            SellScreen.this.sell();
        }
    }

    public SellScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle,
            GameAssets context, MirageClient client) {
        setBackground("translucent-pane-borderless");
        Table tabTable = new Table(skin);
        tabTable.setBackground("translucent-pane-bottom-border");
        tabTable.padTop(10.0f).padLeft(10.0f).padRight(10.0f);
        add(tabTable).expandX().fillX();
        row();
        SizedButton buyTab = new SizedButton(bundle.get("buy"), skin, "tab");
        // Gray marks the buy tab as the inactive one; the sell tab added below has no listener
        // because it is the page already showing.
        buyTab.setColor(Color.GRAY);
        buyTab.addListener(new BuyListener());
        tabTable.add(buyTab).padRight(10.0f);
        tabTable.add(new SizedButton(bundle.get("sell"), skin, "tab")).padRight(10.0f);
        // An empty expanding cell pushes both tabs to the left edge.
        tabTable.add().expandX();
        this.itemList = new ItemFlowLayout<>(skin);
        Table itemTable = new Table();
        itemTable.padBottom(10.0f).padTop(10.0f).padLeft(5.0f).padRight(5.0f);
        itemTable.add(this.itemList).expand().fill();
        this.itemListScroll = new ScrollPane(itemTable, skin, "android");
        // Horizontal scrolling is off so the flow layout wraps within the visible width and only
        // scrolls vertically.
        this.itemListScroll.setScrollingDisabled(true, false);
        this.itemSummary = new ItemSummaryTable(skin, bundle.get("no_items_carried"), this.game, false, true);
        // The summary starts empty until a thumbnail is selected or updateValues runs.
        this.itemSummary.setItem(null, null);
        Table summaryTable = new Table();
        // The 170 width matches the summary column set in layoutTable, so the scroll pane and its
        // content line up.
        summaryTable.add(this.itemSummary).padLeft(-1.0f).padTop(10.0f).padBottom(10.0f).top().left()
                .width(170.0f);
        this.summaryScroll = new ScrollPane(summaryTable, skin, "android");
        this.summaryScroll.setScrollingDisabled(true, false);
        Label capLabel = new Label(" cap", skin);
        capLabel.setColor(Color.LIGHT_GRAY);
        this.weightLabel = new Label("", skin);
        this.weightBar = new MirageProgressBar(skin);
        this.weightBar.setBarColor(Color.GRAY);
        Image goldImage = new Image(this.game.getAssetManager().getNamedRegion("gold"));
        this.goldLabel = new Label("0", skin);
        this.goldLabel.setColor(ComparatorUtils.getColor("gold"));
        Image silverImage = new Image(this.game.getAssetManager().getNamedRegion("silver"));
        this.silverLabel = new Label("0", skin);
        this.silverLabel.setColor(ComparatorUtils.getColor("silver"));
        Image copperImage = new Image(this.game.getAssetManager().getNamedRegion("copper"));
        this.copperLabel = new Label("0", skin);
        this.copperLabel.setColor(ComparatorUtils.getColor("copper"));
        Table statusTable = new Table(skin);
        statusTable.pad(10.0f);
        statusTable.setColor(Color.LIGHT_GRAY);
        statusTable.setBackground("translucent-pane-top-border");
        statusTable.add(this.weightLabel).height(20.0f).padLeft(3.0f);
        statusTable.add(capLabel).height(20.0f);
        statusTable.add(this.weightBar).height(20.0f).fillX().expandX().padLeft(10.0f);
        statusTable.add(goldImage).size(20.0f).padLeft(15.0f);
        statusTable.add(this.goldLabel).padLeft(5.0f);
        statusTable.add(silverImage).size(20.0f).padLeft(10.0f);
        statusTable.add(this.silverLabel).padLeft(5.0f);
        statusTable.add(copperImage).size(20.0f).padLeft(10.0f);
        statusTable.add(this.copperLabel).padLeft(5.0f).padRight(5.0f);
        this.layoutTable = new Table(skin);
        this.layoutTable.add(this.summaryScroll).top().left().width(170.0f);
        this.layoutTable.add(this.itemListScroll).expand().fill();
        this.layoutTable.row();
        // The status row spans both columns so the weight bar can stretch beneath the summary and
        // the item grid.
        this.layoutTable.add(statusTable).colspan(2).fillX().expandX();
        add(this.layoutTable).minWidth(150.0f).expand().fill();
        row();
        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10.0f);
        add(buttonTable).expandX().fillX();
        this.closeButton = new SizedButton(bundle.get("close"), skin);
        this.closeButton.addListener(new CloseListener());
        buttonTable.add(this.closeButton).expandX().left();
        this.sellButton = new SizedButton(bundle.get("sell"), skin);
        // The sell button starts half-transparent white; selecting a thumbnail later replaces this
        // with fully opaque green or gray.
        this.sellButton.setColor(Color.WHITE);
        this.sellButton.getColor().a = 0.5f;
        this.sellButton.addListener(new SellListener());
        buttonTable.add(this.sellButton).right();
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen client, MirageClient game) {
    }

    /**
     * Switches to the buy page, handing over this shop's id, name and location, the current weight
     * and the money so both tabs show the same state.
     */
    private void buy() {
        InventoryScreen shopKey = this.resizeListener.getTable(SideBar.class).getInventoryPanel();
        GameScreen uiScreen = this.resizeListener;
        ShopScreen buyDialog = uiScreen.getTable(ShopScreen.class);
        buyDialog.setShop(this.shopId, this.shopName, this.shopLocation, this.currentValue, shopKey.getMaxWeight(),
                this.money);
        uiScreen.showPage(buyDialog);
    }

    /**
     * Both checks are needed because keyDown calls this directly: the disabled flag blocks
     * favourites, and the null check covers the case where nothing is selected yet, when the
     * button has not been disabled.
     */
    private void sell() {
        if (!this.sellButton.isDisabled()) {
            if (this.itemList.getSelection().getSelected() != null) {
                this.resizeListener.getTable(SellDialog.class).setItem(this.shopId,
                        ((ItemThumbButton) this.itemList.getSelection().getSelected()).getItem());
                this.resizeListener.showPage(SellDialog.class);
            }
        }
    }

    /**
     * Restores the half-transparent white sell button for the new shop, then refreshes weight,
     * money and items.
     */
    public final void setShop(int id, String name, ShopLocation location, float weight, float maxWeight, long money) {
        this.shopId = id;
        this.shopName = name;
        this.shopLocation = location;
        this.sellButton.setColor(Color.WHITE);
        Color sellColor = this.sellButton.getColor();
        sellColor.a = 0.5f;
        updateValues(weight, maxWeight, money);
    }

    /**
     * Rebuilds every value shown on the page, so it can be called again whenever weight, money or
     * inventory change.
     */
    public final void updateValues(float weight, float maxWeight, long money) {
        this.currentValue = weight;
        this.maxValue = maxWeight;
        // The bar takes a fraction, for example 12.5 of 50 gives 0.25.
        this.weightBar.setValue(this.currentValue / this.maxValue);
        this.weightLabel.setText(Settings.twoDecimalFormat.format(this.currentValue) + " / " + Settings.twoDecimalFormat.format(this.maxValue));
        this.money = money;
        // Money is counted in copper: 100 copper make a silver, 100 silver make a gold
        this.goldLabel.setText(String.valueOf(money / 10000));
        // For example 1234567 copper gives 123 gold, then 4567 / 100 = 45 silver, and 4567 % 100 =
        // 67 copper.
        this.silverLabel.setText(String.valueOf((money % 10000) / 100));
        this.copperLabel.setText(String.valueOf((money % 10000) % 100));
        // Clearing first keeps repeated calls from adding the thumbnails twice.
        this.itemList.clearItems();
        Iterator it = this.resizeListener.getTable(SideBar.class).getInventoryPanel().getItems().iterator();
        while (it.hasNext()) {
            InventoryItem item = (InventoryItem) it.next();
            // Inventory entries with a quantity of zero get no thumbnail.
            if (item.getQuantity() != 0) {
                ItemThumbButton thumb = new ItemThumbButton(item, this.skin, this.game, false);
                thumb.setSize(64.0f, 64.0f);
                thumb.addListener(this.thumbSelectListener);
                this.itemList.addItem(thumb);
            }
        }
        // The grid is laid out once, after all thumbnails are added, not per item.
        this.itemList.layoutItems();
        // With no selection the summary is cleared; otherwise the selection is fired again so the
        // summary and the sell button match the selected item.
        if (this.itemList.getSelection().getSelected() == null) {
            this.itemSummary.setItem(null, null);
        } else {
            this.itemList.getSelection().fireSelected();
        }
    }

    @Override
    public final void resize(int w, int h) {
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Each time the page is attached the summary scrolls back to the top, and
        // updateVisualScroll jumps there at once instead of animating.
        this.summaryScroll.setScrollY(0.0f);
        this.summaryScroll.updateVisualScroll();
    }

    /**
     * Tab opens the buy page, Space and both Enter keys try to sell, and Escape closes; any other
     * key returns false so it is left unhandled.
     */
    @Override
    public final boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.TAB:
                buy();
                return true;
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER:
                sell();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void backPressed() {
        // Sends an emote request with ChatMode.NONE before leaving, then shows the hotkey screen.
        this.game.send(this.game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
        this.resizeListener.showPage(HotkeyScreen.class);
    }

}

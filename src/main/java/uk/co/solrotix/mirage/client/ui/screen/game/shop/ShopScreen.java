/*
 * Shop buy screen: initialize builds a buy/sell tab bar, a scrollable grid of item thumbnails, a
 * detail panel, a status bar showing carry weight and money, and a footer with close and buy
 * buttons. setShop fills the grid from a ShopLocation and resets the buy button, then
 * setWeightAndMoney refreshes the status bar and re-fires the current selection so the buy state
 * matches the new figures. Choosing a thumbnail runs itemListener, which enables buy only when
 * both of its checks pass and shows the item beside what is equipped in the same slot. buy hands
 * the selection to BuyQuantityDialog, and the sell tab passes the same shop state to SellScreen.
 * Showing the screen sends an NPC-interaction emote, and closing it sends a cleared emote.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.shop;

import com.badlogic.gdx.Input.Keys;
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

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.InventoryThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.itemflow.InventoryLayout;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.party.confirm.BuyQuantityDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;
import uk.co.solrotix.mirage.shared.gamedata.ShopLocation;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;

public class ShopScreen extends ScreenTable {

	/**
	 * Shop identity and location are kept so openSell and buy can pass them on to the sell screen
	 * and the quantity dialog.
	 */
	private int shopId;
	private String shopName;
	
	private SizedButton closeButton;
	private SizedButton buyButton;

	private Table layoutTable;
	private InventoryLayout itemLayout;
	
	private ScrollPane itemScroll;
	private ItemFlowLayout<InventoryThumbButton> itemFlow;

	private Label goldLabel;
	private Label silverLabel;
	private Label copperLabel;
	
	private ShopLocation shopLocation;
	
	/**
	 * Carry weight and money are cached here by setWeightAndMoney and read by itemListener, buy
	 * and openSell.
	 */
	private float currentWeight;
	private float maxWeight;
	private long money;
	private MirageProgressBar weightBar;
	private Label weightLabel;
	private ScrollPane layoutScroll;
	
	public ShopScreen(Stage stage, GameScreen game, MirageClient dialogs) {
		super(stage, game, dialogs);
	}

	@Override
	protected void initialize(final Stage stage, Skin skin, final GameScreen gameScreen, final I18NBundle localizations, GameAssets gameAssets, final MirageClient dialogs) {
		
		setBackground("translucent-pane-borderless");
		
		Table tabTable = new Table(skin);
		tabTable.setBackground("translucent-pane-bottom-border");
		tabTable.padTop(10).padLeft(10).padRight(10);
		add(tabTable).expandX().fillX();
		row();
		
		tabTable.add(new SizedButton(localizations.get("buy"), skin, "tab")).padRight(10);
		final Actor sellButton = new SizedButton(localizations.get("sell"), skin, "tab");
		sellButton.setColor(Color.GRAY);
		sellButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				openSell();
			}
			
		});
		tabTable.add(sellButton).padRight(10);	
		
		// An empty expanding cell takes the spare width, so the two tabs stay packed to the left.
		tabTable.add().expandX();
		
		itemFlow = new ItemFlowLayout<InventoryThumbButton>(skin);
		Table flowTable = new Table();
		flowTable.padBottom(10).padTop(10).padLeft(5).padRight(5);
		flowTable.add(itemFlow).expand().fill();
		
		itemScroll = new ScrollPane(flowTable, skin, "android");
		// Only vertical scrolling is allowed, so the flow layout wraps thumbnails instead of
		// growing sideways.
		itemScroll.setScrollingDisabled(true, false);

		itemLayout = new InventoryLayout(skin, localizations.get("no_items_for_sale"), game, false, false);
		// The detail panel starts with no item and no equipped item, so it stays empty until a
		// thumbnail is selected.
		itemLayout.setItem((InventoryItem)null, null);
	
		Table infoTable = new Table();
		infoTable.add(itemLayout).padLeft(-1).padTop(10).padBottom(10).top().left().width(170);
		
		layoutScroll = new ScrollPane(infoTable, skin, "android");
		layoutScroll.setScrollingDisabled(true, false);
		
		// The leading space separates this label from the weight figures in the cell before it.
		Label capLabel = new Label(" cap", skin);
		capLabel.setColor(Color.LIGHT_GRAY);
		weightLabel = new Label("", skin);
		weightBar = new MirageProgressBar(skin);
		weightBar.setBarColor(Color.GRAY);

		Image goldImage = new Image(game.getAssetManager().getNamedRegion("gold"));
		goldLabel = new Label("0", skin);
		goldLabel.setColor(ComparatorUtils.getColor("gold"));

		Image silverImage = new Image(game.getAssetManager().getNamedRegion("silver"));
		silverLabel = new Label("0", skin);
		silverLabel.setColor(ComparatorUtils.getColor("silver"));			
		
		Image copperImage = new Image(game.getAssetManager().getNamedRegion("copper"));			
		copperLabel = new Label("0", skin);
		copperLabel.setColor(ComparatorUtils.getColor("copper"));	
		
		Table statusTable = new Table(skin);
		statusTable.pad(10);
		statusTable.setColor(Color.LIGHT_GRAY);
		statusTable.setBackground("translucent-pane-top-border");
		statusTable.add(weightLabel).height(20).padLeft(3);
		statusTable.add(capLabel).height(20);
		statusTable.add(weightBar).height(20).fillX().expandX().padLeft(10);
		statusTable.add(goldImage).size(20).padLeft(15);
		statusTable.add(goldLabel).padLeft(5);
		statusTable.add(silverImage).size(20).padLeft(10);
		statusTable.add(silverLabel).padLeft(5);
		statusTable.add(copperImage).size(20).padLeft(10);
		statusTable.add(copperLabel).padLeft(5).padRight(5);
		
		layoutTable = new Table(skin);
		layoutTable.add(layoutScroll).top().left().width(170);
		layoutTable.add(itemScroll).expand().fill();
		layoutTable.row();
		layoutTable.add(statusTable).colspan(2).fillX().expandX();
		
		// The main area takes all free space but never shrinks below 150 pixels wide.
		add(layoutTable).minWidth(150).expand().fill();
		row();
		
		Table footerTable = new Table(skin);
		footerTable.setBackground("translucent-pane-top-border");
		footerTable.pad(10);
		add(footerTable).expandX().fillX();
		
		closeButton = new SizedButton(localizations.get("close"), skin);
		closeButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		footerTable.add(closeButton).expandX().left();
		
		buyButton = new SizedButton(localizations.get("buy"), skin);
		buyButton.setColor(Color.WHITE);
		// Half alpha makes the button look dimmed before any item has been chosen.
		buyButton.getColor().a = 0.5f;	
		buyButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				buy();
			}
		});
		footerTable.add(buyButton).right();
	}

	/**
	 * Left empty because the shop contents arrive through setShop instead.
	 */
	@Override
	protected void populate(ScreenManager gameData, GameScreen gameScreen, MirageClient dialogs) {

	}
	
	private void openSell() {
		// The sell screen gets the current weight and money along with the shop, so both tabs show
		// the same status values.
		SellScreen sellScreen = resizeListener.getTable(SellScreen.class);
		sellScreen.setShop(shopId, shopName, shopLocation, currentWeight, maxWeight, money);
		resizeListener.showPage(sellScreen);
	}
		
	private void buy() {
		// This guard matters because buy() is also reached from Enter, numpad Enter and Space in
		// keyDown, not only from a button press.
		if(buyButton.isDisabled())
			return;
		
		// The dialog receives the selected stock, the money and the free carry weight, for example
		// max 50 and current 37.456 give 12.544, rounded to 12.54.
		BuyQuantityDialog buyDialog = resizeListener.getTable(BuyQuantityDialog.class);
		// remaining carry weight, rounded to 2 decimal places
		buyDialog.open(shopId, itemFlow.getButtonGroup().getSelected().getStock(), money, Precision.round(maxWeight-currentWeight, 2));
		resizeListener.showPage(BuyQuantityDialog.class);		
	}
	
	/**
	 * The stock parameter is the ShopLocation whose getStock() list becomes the thumbnails. It
	 * uses buyButton and itemFlow, so it must run only after initialize has built them.
	 */
	public void setShop(int shopId, String shopName, ShopLocation stock, float currentWeight, float maxWeight, long money) {
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopLocation = stock;
		
		// A new shop opens with nothing selected, so the buy button goes back to its dimmed, disabled state.
		buyButton.setDisabled(true);
		buyButton.setColor(Color.WHITE);
		buyButton.getColor().a = 0.5f;
		
		// The old thumbnails are cleared first, so repeated calls do not add a second copy of the
		// stock.
		itemFlow.clearItems();
		for(ItemStock item : stock.getStock()) {
			InventoryThumbButton button = new InventoryThumbButton(item, skin, game);
			button.setSize(64, 64);	
			// Every thumbnail shares the single itemListener instance.
			button.addListener(itemListener);
			itemFlow.addItem(button);
		}
		
		// Weight and money are set before layoutItems, so the status bar is current when the grid
		// is laid out.
		setWeightAndMoney(currentWeight, maxWeight, money);

		itemFlow.layoutItems();
	}
	
	public void setWeightAndMoney(float currentWeight, float maxWeight, long money) {
		this.currentWeight = currentWeight;
		this.maxWeight = maxWeight;
		
		// With maxWeight at zero this float division gives infinity, or NaN when the current
		// weight is also zero.
		weightBar.setValue(this.currentWeight/this.maxWeight);
		weightLabel.setText(Settings.twoDecimalFormat.format(this.currentWeight) + " / " + Settings.twoDecimalFormat.format(this.maxWeight));
		
		this.money = money;
		
		// money is held in copper: 100 copper to a silver, 100 silver to a gold
		long goldValue = money / 10000;			
		goldLabel.setText(String.valueOf(goldValue));
		
		long silverValue = (money % 10000) / 100;			
		silverLabel.setText(String.valueOf(silverValue));
		
		long copperValue = ((money % 10000) % 100);			
		copperLabel.setText(String.valueOf(copperValue));		
	
		// Re-firing the selection makes the selected thumbnail's listener recompute the buy button
		// and detail panel against the new weight and money.
		itemFlow.getButtonGroup().fireSelected();
	}
	
	/**
	 * The actor is cast to InventoryThumbButton, so this listener must be attached only to
	 * thumbnails.
	 */
	private ChangeListener itemListener = new ChangeListener() {

		@Override
		public void changed(ChangeEvent event, Actor actor) {
			InventoryThumbButton thumb = (InventoryThumbButton)actor;
			ItemStock item = thumb.getStock();
			
			// Buy is enabled only when getLastRestock() is at most the held money and the current
			// weight plus blueprint weight times quantity, rounded to 2 places, does not exceed
			// the maximum. For example, 10.5 plus 0.25 times 4 gives 11.5, which passes against a
			// maximum of 12.
			if(item.getLastRestock() <= money && !(Precision.round(currentWeight + (item.getBlueprint().getWeight() * item.getQuantity()), 2) > maxWeight)) {
				buyButton.setDisabled(false);
				buyButton.setColor(Color.GREEN);		
			} else {
				buyButton.setDisabled(true);
				buyButton.setColor(Color.WHITE);
				buyButton.getColor().a = 0.5f;
			}
			
			// Items without an equipment slot default to EquipSlot.NONE, and that slot is then
			// used to fetch the sidebar's equipped item so the detail layout can compare the two.
			EquipSlot equipSlot = item.getBlueprint().getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE);
			InventoryItem equippedItem = resizeListener.getTable(SideBar.class).getEquipmentPanel().getEquipped(equipSlot);
			itemLayout.setItem(item, equippedItem);

		}
		
	};
	
	/**
	 * Left empty; the table layout handles resizing.
	 */
	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	protected void attachToStage(Stage stage) {		
		// The detail panel jumps back to the top each time the screen is shown, and
		// updateVisualScroll applies this at once instead of animating.
		layoutScroll.setScrollY(0);
		layoutScroll.updateVisualScroll();
		// This marks the player as interacting with an NPC, and backPressed clears it again with
		// ChatMode.NONE.
		game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
	}
	
	@Override
	public boolean keyDown(int keycode) {
		// Handled keys return true so they are consumed; any other key returns false and passes on
		// to other handlers.
		switch(keycode) {
			case Keys.ESCAPE:
				backPressed();
				return true;
			case Keys.TAB:
				openSell();
				return true;
			case Keys.NUMPAD_ENTER:
			case Keys.ENTER:
			case Keys.SPACE:
				buy();
				return true;
		}
		
		return false;
	}

	@Override
	public void backPressed() {
		// The emote is cleared before switching pages, so leaving by Escape or by the close button
		// both end the NPC interaction.
		game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
		resizeListener.showPage(HotkeyScreen.class);
	}
	
}

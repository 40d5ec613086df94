/*
 * Shows a bank snapshot as a list of item thumbnail buttons, with a summary grid for the selected
 * item, a capacity footer and Close and Withdraw buttons. initialize builds the layout once, and
 * setSnapshot rebuilds the list and counters from a snapshot. applyWithdraw and applyDeposit patch
 * the held snapshot from server responses and then go back through setSnapshot. One shared
 * selection listener sets the Withdraw button's colour and enabled state, and withdrawSelected
 * opens the WithdrawDialog. attachToStage sends the NPC-interaction emote, and backPressed sends
 * NONE, drops the snapshot and returns to the HotkeyScreen page.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.bank;

import com.badlogic.gdx.Input;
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

import uk.co.solrotix.mirage.client.ui.bank.BankWindow;
import uk.co.solrotix.mirage.client.ui.bank.BankSnapshot;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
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
import uk.co.solrotix.mirage.client.ui.party.confirm.WithdrawDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemResponse;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import org.apache.commons.math3.util.Precision;

public class BankScreen extends ScreenTable {
	/**
	 * Bank state on display. It is null until setSnapshot runs and again after backPressed, and
	 * while it is null applyWithdraw and applyDeposit return without doing anything.
	 */
	private BankSnapshot snapshot;

	private SizedButton closeButton;
	private SizedButton withdrawButton;

	private Table contentTable;
	private ItemSummaryTable itemGrid;

	private ScrollPane itemScrollPane;
	private ItemFlowLayout<ItemThumbButton> itemList;
	private ChangeListener selectionListener;
	private MirageProgressBar capacityBar;
	private Label capacityLabel;
	private ScrollPane slotsScrollPane;
	private CoinDisplay slotCounter;

	public BankScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
		super(stage, gameScreen, game);

		// One listener instance is attached to every button that addSlot creates, so a change on
		// any item button runs this code.
		this.selectionListener = new ChangeListener() {
			@Override
			public final void changed(ChangeListener.ChangeEvent event, Actor actor) {
				InventoryItem selectedItem = ((ItemThumbButton)actor).getItem();

				// A button without an item restores the half-transparent white look that
				// setSnapshot uses; the disabled flag is left as it was.
				if (selectedItem == null) {
					withdrawButton.setColor(Color.WHITE);
					withdrawButton.getColor().a = 0.5f;
					return;
				}

				// The hero's carrying capacity is the side bar's, not the selected item's.
				InventoryScreen item = gameScreen.getTable(SideBar.class).getInventoryPanel();

				// Withdraw is enabled only when the selected item's weight is no greater than the
				// capacity less the snapshot weight. Otherwise the
				// button turns red and disabled.
				if (selectedItem.getWeight() > Precision.round(item.getMaxWeight() - snapshot.weight, 2)) {
					// The limit is rounded to two decimals, half up. For example, a max weight of
					// 50 and a snapshot weight of 42.375 give 7.625, which rounds to 7.63. An item
					// weighing 7.63 then passes and one weighing 7.64 turns the button red.
					withdrawButton.setDisabled(true);
					withdrawButton.setColor(Color.RED);
				} else {
					withdrawButton.setDisabled(false);
					withdrawButton.setColor(Color.GREEN);
				}

				// The item's EQUIPMENT_SLOT property defaults to EquipSlot.NONE, and whatever the
				// equipment panel holds in that slot goes to the grid together with the selection.
				InventoryItem equipped = gameScreen.getTable(SideBar.class).getEquipmentPanel().getEquipped(
						selectedItem.getProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE)
				);

				itemGrid.setItem(selectedItem, equipped);
			}
		};
	}

	@Override
	protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen,
									I18NBundle properties, GameAssets assets, MirageClient game) {
		this.setBackground("translucent-pane-borderless");

		// The top row holds the Bank tab, which is current, and the greyed Backpack tab that
		// switches pages; the empty expanding cell at the end pushes both tabs left.
		Table buttonRow = new Table(skin);
		buttonRow.setBackground("translucent-pane-bottom-border");
		buttonRow.padTop(10f).padLeft(10f).padRight(10f);
		this.add(buttonRow).expandX().fillX();
		this.row();

		SizedButton bankButton = new SizedButton(properties.get("bank"), skin, "tab");
		buttonRow.add(bankButton).padRight(10f);

		SizedButton backpackButton = new SizedButton(properties.get("backpack"), skin, "tab");
		backpackButton.setColor(Color.GRAY);
		backpackButton.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				showBackpack();
			}
		});
		buttonRow.add(backpackButton).padRight(10f);
		buttonRow.add().expandX();

		itemList = new ItemFlowLayout<ItemThumbButton>(skin);

		Table itemListTable = new Table();
		itemListTable.padBottom(10f).padTop(10f).padLeft(5f).padRight(5f);
		itemListTable.add(itemList).expand().fill();

		itemScrollPane = new ScrollPane(itemListTable, skin, "android");
		this.itemScrollPane.setScrollingDisabled(true, false);

		// The summary grid is given the "bank_empty" text and starts with no item.
		this.itemGrid = new ItemSummaryTable(skin, properties.get("bank_empty"), this.game, false, true);
		this.itemGrid.setItem(null, null);

		Table gridWrapper = new Table();
		gridWrapper.add(this.itemGrid).padLeft(-1f).padTop(10f).padBottom(10f).top().left().width(170f);

		slotsScrollPane = new ScrollPane(gridWrapper, skin, "android");
		slotsScrollPane.setScrollingDisabled(true, false);

		Label slotsLabel = new Label(" " + properties.get("slots"), skin);
		slotsLabel.setColor(Color.YELLOW);

		slotCounter = new CoinDisplay(skin, game);

		capacityLabel = new Label("", skin);
		capacityBar = new MirageProgressBar(skin);

		capacityBar.setBarColor(Color.YELLOW);

		// The footer row holds, from left to right, the used/total label, the slots label, the
		// yellow capacity bar and the slot counter.
		Table progressGroup = new Table(skin);
		progressGroup.pad(10f);
		progressGroup.setColor(Color.LIGHT_GRAY);
		progressGroup.setBackground("translucent-pane-top-border");
		progressGroup.add(capacityLabel).height(20f).padLeft(3f);
		progressGroup.add(slotsLabel).height(20f);
		progressGroup.add(capacityBar).height(20f).fillX().expandX().padLeft(10f);
		progressGroup.add(slotCounter).height(20f).padLeft(15f).padRight(5f);

		// The left column is the fixed 170-wide summary pane and the right column is the
		// stretching item list; the footer spans both columns.
		contentTable = new Table(skin);
		contentTable.add(slotsScrollPane).top().left().width(170f);
		contentTable.add(itemScrollPane).expand().fill();
		contentTable.row();
		contentTable.add(progressGroup).colspan(2).fillX().expandX();

		this.add(contentTable).minWidth(150f).expand().fill();
		this.row();

		Table bottomTable = new Table(skin);
		bottomTable.setBackground("translucent-pane-top-border");
		bottomTable.pad(10f);
		this.add(bottomTable).expandX().fillX();

		this.closeButton = new SizedButton(properties.get("close"), skin);
		this.closeButton.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				backPressed();
			}
		});
		bottomTable.add(this.closeButton).expandX().left();

		// Half-transparent white is the "nothing selected" look, which the selection listener and
		// setSnapshot reapply.
		this.withdrawButton = new SizedButton(properties.get("withdraw"), skin);
		this.withdrawButton.setColor(Color.WHITE);
		this.withdrawButton.getColor().a = 0.5f;
		this.withdrawButton.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				withdrawSelected();
			}
		});
		bottomTable.add(this.withdrawButton).expandX().right();
	}

	@Override
	protected final void populate(ScreenManager resizeListener, GameScreen gameScreen, MirageClient game) {
	}

	/**
	 * Passes this screen's snapshot to the BankWindow before showing it, so both pages work on the
	 * same object. The Backpack tab and the Tab key both call this.
	 */
	private void showBackpack() {
		BankWindow backpackScreen = this.resizeListener.getTable(BankWindow.class);

		backpackScreen.setBankSnapshot(this.snapshot);
		this.resizeListener.showPage(backpackScreen);
	}

	/**
	 * Enter, Space and numpad Enter reach this as well as the button, so the disabled check here
	 * also covers the keyboard path.
	 */
	private void withdrawSelected() {
		ItemThumbButton selected;

		// Because of short-circuit evaluation, the selection is read only when the button is
		// enabled.
		if (this.withdrawButton.isDisabled() || (selected = this.itemList.getSelection().getSelected()) == null) {
			return;
		}

		InventoryItem item = selected.getItem();

		if (item != null) {
			WithdrawDialog dialog = this.resizeListener.getTable(WithdrawDialog.class);

			dialog.showItem(item, this.snapshot.slots, this.snapshot.weight);
			this.resizeListener.showPage(dialog);
		}
	}

	/**
	 * Updates the snapshot in place instead of reloading it, then redraws the whole view through
	 * setSnapshot.
	 */
	public final void applyWithdraw(WithdrawItemResponse event) {
		if (this.snapshot == null) {
			return;
		}

		// The four totals are overwritten from the response before any item changes, so the redraw
		// sees the new counts.
		this.snapshot.maxWeight = event.getCurrency();
		this.snapshot.capacity = event.getBankCurrency();
		this.snapshot.weight = event.getCurrentCap();
		this.snapshot.usedSlots = event.getNumberOfItemsInBank();

		// The item list changes only when the response's hasBankItem flag is false and a withdrawn
		// item is present.
		if (!event.hasBankItem()) {
			InventoryItem withdrawn = event.getBankitemDTOWithdrawn();

			if (withdrawn != null) {
				// Stacks are matched by id and reduced, and dropped once empty
				if (withdrawn.isStackable() || !this.snapshot.items.contains(withdrawn)) {
					InventoryItem emptied = null;

					for (InventoryItem bankItem : this.snapshot.items) {
						if (bankItem.getItemId() != withdrawn.getItemId()) {
							continue;
						}

						bankItem.setQuantity(bankItem.getQuantity() - withdrawn.getQuantity());

						if (bankItem.getQuantity() <= 0) {
							emptied = bankItem;
						}
						break;
					}

					// The emptied entry is removed after the loop, so the list isn't changed while
					// it is being iterated.
					if (emptied != null) {
						this.snapshot.items.remove(emptied);
					}
				} else {
					// A non-stackable item that is found by equals is removed directly.
					this.snapshot.items.remove(withdrawn);
				}
			}
		}

		this.setSnapshot(this.snapshot);
	}

	/**
	 * Mirrors applyWithdraw for deposits, updating the same four totals and then redrawing through
	 * setSnapshot.
	 */
	public final void applyDeposit(uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemResponse event) {
		if (this.snapshot == null) {
			return;
		}

		this.snapshot.maxWeight = event.getCurrency();
		this.snapshot.capacity = event.getBankCurrency();
		this.snapshot.weight = event.getCurrentCapacity();
		this.snapshot.usedSlots = event.getNumberOfItemsInBank();

		if (!event.isBankItemPresent()) {
			InventoryItem deposited = event.getBankItemDeposited();

			if (deposited != null) {
				// An existing stack takes the deposited quantity, otherwise the item is added
				if (deposited.isStackable() || this.snapshot.items.contains(deposited)) {
					boolean found = false;

					for (InventoryItem bankItem : this.snapshot.items) {
						if (bankItem.getItemId() == deposited.getItemId()) {
							// The quantity is replaced, not added to. A bank stack of 7 that
							// receives a deposited item with quantity 10 reads 10 afterwards.
							bankItem.setQuantity(deposited.getQuantity());
							found = true;
							break;
						}
					}

					// When no id matches, the deposited item is appended as a new entry at the end
					// of the list.
					if (!found) {
						this.snapshot.items.add(deposited);
					}
				} else {
					this.snapshot.items.add(deposited);
				}
			}
		}

		this.setSnapshot(this.snapshot);
	}

	/**
	 * Needs initialize to have run first, because it uses the grid, the button and the list built
	 * there. Every call clears and recreates all the buttons.
	 */
	public final void setSnapshot(BankSnapshot snapshot) {
		this.snapshot = snapshot;

		this.itemGrid.setItem(null, null);
		this.withdrawButton.setColor(Color.WHITE);
		this.withdrawButton.getColor().a = 0.5f;

		this.itemList.clearItems();

		// The buttons made from coinStacks(capacity) are added before the snapshot's items, so
		// they always come first in the list.
		Array<InventoryItem> disabledSlots = game.getAssetManager().getBackdrop().coinStacks(snapshot.capacity);

		for (InventoryItem item : disabledSlots) {
			this.addSlot(item);
		}

		for (InventoryItem item : snapshot.items) {
			this.addSlot(item);
		}

		this.slotCounter.setValue(snapshot.capacity);

		// The bar fill is usedSlots divided by pageIndex: 12 and 48 give 0.25, and the label then
		// reads both numbers through the shared two-decimal format.
		this.capacityBar.setValue((float)snapshot.usedSlots / snapshot.pageIndex);
		this.capacityLabel.setText(
				Settings.twoDecimalFormat.format(snapshot.usedSlots) + " / " +
						Settings.twoDecimalFormat.format(snapshot.pageIndex)
		);

		// If a selection is still reported after the rebuild, firing it again makes the selection
		// listener recheck the Withdraw limit against the new weight.
		if (this.itemList.getSelection().getSelected() == null) {
			this.itemGrid.setItem(null, null);
		} else {
			this.itemList.getSelection().fireSelected();
		}

		// Layout runs once, after all buttons are added, rather than once per addSlot.
		this.itemList.layoutItems();
	}

	private void addSlot(InventoryItem item) {
		// Each button is 64 by 64 and shares the single selectionListener.
		ItemThumbButton itemButton = new ItemThumbButton(item, this.getSkin(), game, false);

		itemButton.setSize(64f, 64f);
		itemButton.addListener(selectionListener);

		itemList.addItem(itemButton);
	}

	@Override
	public final void resize(int i, int i2) {
	}

	@Override
	protected final void attachToStage(Stage stage) {
		// Resets the summary pane to the top, and updateVisualScroll jumps straight there instead
		// of animating.
		this.slotsScrollPane.setScrollY(0f);
		this.slotsScrollPane.updateVisualScroll();

		// Announces the NPC interaction; backPressed sends NONE to end it.
		game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NPC_INTERACTION));
	}

	@Override
	public final boolean keyDown(int keyCode) {
		// Returns true for the keys it handles and false so that other keys pass on to other
		// handlers.
		switch (keyCode) {
			case Input.Keys.ESCAPE:
				this.backPressed();
				return true;
			case Input.Keys.TAB:
				this.showBackpack();
				return true;
			case Input.Keys.ENTER:
			case Input.Keys.SPACE:
			case Input.Keys.NUMPAD_ENTER:
				this.withdrawSelected();
				return true;
			default:
				return false;
		}
	}

	@Override
	public final void backPressed() {
		// Ends the emote, then drops the snapshot so that later withdraw or deposit responses are
		// ignored. The Close button and Escape both lead here.
		game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));

		this.snapshot = null;
		this.resizeListener.showPage(HotkeyScreen.class);
	}
}

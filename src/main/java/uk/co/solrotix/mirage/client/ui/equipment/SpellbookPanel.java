/*
 * Builds an equipment panel where the player assigns spells to three spell slots and items to six
 * item hotkeys. All nine buttons share one ThumbButtonGroup, and its selection listener swaps
 * pageContainer between an inventory page (for an ItemButton) and a spellbook page (for a
 * SpellButton). A click on an inventory thumbnail or a spellbook entry sends a request over the
 * game connection for whichever button is selected in that group. onRefresh copies the key
 * captions, refills the item list and re-runs the layout. The listeners and layout methods rely on
 * initialize having created every widget first.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.PlayerData;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.BorderedLabelTable;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.cooldown.HotkeyBar;
import uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook.ItemButton;
import uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook.SpellButton;
import uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook.TintFadeSystem;
import uk.co.solrotix.mirage.client.ui.component.cooldown.spellbook.SpellBook;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemFlowLayout;
import uk.co.solrotix.mirage.client.ui.events.pooled.hotkeys.PooledSessionRef;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.game.Hotkey;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.net.messages.responses.hotkey.SetHotkeyCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.spellhotkey.SetSpellHotkeyCallback;

public class SpellbookPanel extends EquipmentPanelBase {
	/**
	 * The three spell slots, bound to HOTKEY_SPELL_A to HOTKEY_SPELL_C; the spellbook page writes
	 * to whichever of them is selected.
	 */
	@Getter
	private SpellButton spellSlotA, spellSlotB, spellSlotC;
	/**
	 * Six item hotkeys, each with its own tint; the inventory page writes to whichever of them is
	 * selected.
	 */
	@Getter
	private ItemButton hotkeyA, hotkeyB, hotkeyC, hotkeyD, hotkeyE, hotkeyF;
	private Table hotkeyBar;
	/**
	 * Holds all nine slot buttons; its selected button decides which page is shown and which
	 * hotkey the next list click targets.
	 */
	private ThumbButtonGroup<ThumbButton> hotkeyGroup;
	/**
	 * Thumbnails of the hotkey-eligible inventory items; it is cleared and refilled on every
	 * onRefresh.
	 */
	private ItemFlowLayout<ItemThumbButton> spellList;
	/**
	 * pageContainer shows either inventoryPage or spellbookPage, plus the combat warning row when
	 * it is added.
	 */
	private Table inventoryPage, spellbookPage, pageContainer;
	private SpellBook spellbookList;
	private ScrollPane spellbookScroll;
	private ChangeListener spellListListener, selectionListener;
	
	static {
		LoggerFactory.getLogger(SpellbookPanel.class);
	}
	
	public SpellbookPanel(Stage stage, GameScreen screen, MirageClient game) {
		super(stage, screen, game);
	}
	
	@Override
	protected final void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle,
			GameAssets assets, MirageClient client) {
		selectionListener = new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				if(actor instanceof ItemButton) {
					// Clearing first keeps a single page in the container; otherwise each
					// selection would add another page.
					pageContainer.clear();
					pageContainer.add(inventoryPage).expand().fill();
					
					ItemButton e;
					// An empty hotkey leaves nothing to highlight, so the list selection is
					// cleared.
					if((e = (ItemButton) actor).getInventoryItem() == null) {
						spellList.getButtonGroup().setSelected(null);
					} else {
						Array<ItemThumbButton> items;
						if((items = spellList.getButtonGroup().getButtons()) != null) {
							// Matching is by blueprint id, not by item instance, and the break
							// keeps the first match: with the hotkey on blueprint 12 and
							// thumbnails 7, 12, 12, the second thumbnail is selected.
							for(int i=0;i<items.size;i++) {
								ItemThumbButton button;
								if((button = items.get(i)) != null) {
									if(button.getItem() != null) {
										if(button.getItem().getBlueprintId() == e.getInventoryItem().getBlueprintId()) {
											spellList.getButtonGroup().setSelected(button);
											break;
										}
									}
								}
							}
						}
					}
				} else if(actor instanceof SpellButton) {
					pageContainer.clear();
					pageContainer.add(spellbookPage).expand().fill();
					
					// In combat a red warning row goes under the spellbook page; the spellbook
					// entries are disabled separately in onRefresh.
					if(!canChangeSpells()) {
						Label label = new Label(bundle.get("you_must_be_out_of_combat_to_change_your_spells"), skin);
						label.setWrap(true);
						label.setAlignment(Align.center);
						
						Table container;
						(container = new Table(skin)).setBackground("translucent-pane-top-border");
						container.setColor(Color.RED);
						container.add(label).pad(10f).expandX().fillX();
						
						pageContainer.row();
						
						if(game.getPlatformType() == Application.ApplicationType.Desktop) {
							pageContainer.add(container).expandX().fillX();
						} else {
							if(Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
								pageContainer.add(container).expandX().fillX();
							} else {
								pageContainer.add(container).expandX().fillX();
							}
						}
					}
					
					// Laying out before scrolling updates the entry positions that scrollTo reads
					// below.
					pageContainer.layout();
					
					// Scroll the spellbook to the entry of the spell in the selected slot
					Actor entry;
					if((entry = spellbookList.selectSpell(((SpellButton) actor).getSpell())) != null) {
						// Zeroing the velocity stops any fling in progress so it does not carry
						// the view past the target.
						spellbookScroll.setVelocityY(0f);
						spellbookScroll.setVelocityX(0f);
						// The target rectangle is widened by 10 above and below the entry (y - 10,
						// height + 20), which leaves a margin on both sides.
						spellbookScroll.scrollTo(
								entry.getX(),
								entry.getY()-10f,
								entry.getWidth(),
								entry.getHeight()+20f);
					}
				}
			}
		};
		
		spellSlotA = new SpellButton(skin, game, Hotkey.HOTKEY_SPELL_A, Color.YELLOW);
		spellSlotB = new SpellButton(skin, game, Hotkey.HOTKEY_SPELL_B, Color.YELLOW);
		spellSlotC = new SpellButton(skin, game, Hotkey.HOTKEY_SPELL_C, Color.YELLOW);
		
		hotkeyA = new ItemButton(skin, game, Hotkey.HOTKEY_A, Color.LIME);
		hotkeyB = new ItemButton(skin, game, Hotkey.HOTKEY_B, Color.SKY);
		hotkeyC = new ItemButton(skin, game, Hotkey.HOTKEY_C, Color.VIOLET);
		hotkeyD = new ItemButton(skin, game, Hotkey.HOTKEY_D, Color.CORAL);
		hotkeyE = new ItemButton(skin, game, Hotkey.HOTKEY_E, Color.YELLOW);
		hotkeyF = new ItemButton(skin, game, Hotkey.HOTKEY_F, Color.TAN);
		
		// Must run after the buttons exist, since it writes their key captions.
		setHotkeyLabels();
		
		// selectionListener is passed first, so it runs whenever the selection in this group
		// changes.
		hotkeyGroup = new ThumbButtonGroup<ThumbButton>(selectionListener,
				spellSlotA, spellSlotB, spellSlotC,
				hotkeyA, hotkeyB, hotkeyC,
				hotkeyD, hotkeyE, hotkeyF);
		
		hotkeyBar = new Table(skin);
		hotkeyBar.setBackground("translucent-pane-borderless");
		
		spellList = new ItemFlowLayout<ItemThumbButton>(skin);
		spellList.setAutoSelect(false);
		
		Table content = new Table();
		content.padBottom(10f).padTop(10f).padLeft(5f).padRight(5f);
		content.add(spellList).expand().fill();
		
		ScrollPane pane = new ScrollPane(content, skin, "android");
		// Only vertical scrolling is allowed; the flow layout wraps its items to the width.
		pane.setScrollingDisabled(true, false);
		
		spellListListener = new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				ItemThumbButton selected = spellList.getButtonGroup().getSelected();
				
				// Clicking the thumbnail that is already selected sends nothing.
				if(selected == null || !selected.equals(actor)) {
					InventoryItem item;
					
					// A thumbnail with no item carries nothing to assign, so it is ignored.
					if((item = ((ItemThumbButton) actor).getItem()) != null) {
						ItemButton label;
						
						// The cast relies on the inventory page being shown only while a
						// ItemButton is selected, which makes its buttons the only source of
						// these events.
						if((label = (ItemButton) hotkeyGroup.getSelected()) != null) {
							// Only send when the item differs from the one already on the hotkey
							if((label.getInventoryItem() == null || item.getBlueprintId() != label.getInventoryItem().getBlueprintId())) {
								// Sends the clicked item's blueprint for the selected hotkey,
								// skipping the request when that hotkey already holds the same
								// blueprint id.
								game.getConnection().send(
										game.getConnection().get(SetHotkeyCallback.class).
										setHotkeyItem(label.getHotkey(), item.getBlueprint())
								);
							}
						}
					}
				}
			}
		};
		
		BorderedLabelTable inventoryTitle = new BorderedLabelTable(bundle.get("inventory"), skin);
		
		inventoryPage = new Table();
		// colspan(3) lets the title span the columns of the row below.
		inventoryPage.add(inventoryTitle).expandX().fillX().colspan(3);
		inventoryPage.row();
		inventoryPage.add(pane).expand().fill();
		
		spellbookList = new SpellBook(game);
		spellbookList.padTop(10f);
		spellbookList.setChangeListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				// Other actors inside the spellbook also raise change events; only TintFadeSystem
				// entries carry a spell.
				if(!(actor instanceof TintFadeSystem))
					return;
				
				TintFadeSystem entry = (TintFadeSystem) actor;
				SpellButton slot;
				
				// The cast relies on the spellbook page being shown only while a SpellButton is
				// selected.
				if((slot = (SpellButton) hotkeyGroup.getSelected()) == null)
					return;
				
				// Unlike the item path, no comparison with the spell already in the slot is made,
				// so a request goes out on every click.
				game.getConnection().send(
						game.getConnection().get(SetSpellHotkeyCallback.class).
						setHotkeySpell(slot.getHotkey(), entry.getSpell())
				);
			}
		});
		
		spellbookScroll = new ScrollPane(spellbookList, skin, "android");
		spellbookScroll.setScrollingDisabled(true, false);
		
		Label label = new Label(bundle.get("spellbook"), skin);
		label.setColor(Color.YELLOW);
		
		Table titleBox;
		(titleBox = new Table(skin)).setBackground("translucent-pane-top-bottom-border");
		titleBox.setColor(Color.LIGHT_GRAY);
		titleBox.pad(10f);
		
		titleBox.add(label);
		
		spellbookPage = new Table();
		spellbookPage.add(titleBox).expandX().fillX().colspan(3);
		spellbookPage.row();
		spellbookPage.add(spellbookScroll).padLeft(10f).padRight(10f).expand().fill();
		
		pageContainer = new Table();
	}

	/**
	 * Registers a callback with the screen manager that re-applies the desktop key captions when
	 * it is invoked.
	 */
	@Override
	protected final void populate(ScreenManager screens, GameScreen screen, MirageClient game) {
		game.getScreenManager().showScreen(PooledSessionRef.class, request -> setHotkeyLabels());
	}
	
	/**
	 * Rebuilds the whole panel. The desktop layout is a title, then one row of nine buttons, then
	 * the page. The touch layout places seven buttons by hand in a 220 px group, beside the page
	 * when horizontal and above it otherwise.
	 */
	private void layoutSpells(boolean horizontal) {
		// The panel and hotkeyBar are rebuilt on each resize and refresh, so both are cleared
		// first to avoid duplicate cells.
		clear();
		
		hotkeyBar.clear();
		hotkeyBar.padTop(20f).padBottom(20f);
		
		BorderedLabelTable title = new BorderedLabelTable(settings.get("spells_and_hotkeys"), getSkin());
		
		if(game.getPlatformType() == Application.ApplicationType.Desktop) {
			add(title).expandX().fillX().colspan(3);
			row();
			// Row width before padding: 3 × 75 + 6 × 55 + 8 × 8 = 619 px.
			hotkeyBar.add(spellSlotA).size(75f).padRight(8f);
			hotkeyBar.add(spellSlotB).size(75f).padRight(8f);
			hotkeyBar.add(spellSlotC).size(75f).padRight(8f);
			hotkeyBar.add(hotkeyA).size(55f).padRight(8f);
			hotkeyBar.add(hotkeyB).size(55f).padRight(8f);
			hotkeyBar.add(hotkeyC).size(55f).padRight(8f);
			hotkeyBar.add(hotkeyD).size(55f).padRight(8f);
			hotkeyBar.add(hotkeyE).size(55f).padRight(8f);
			hotkeyBar.add(hotkeyF).size(55f);
			add(hotkeyBar).expandX().fillX().row();
			add(pageContainer).expand().fill();
		} else {
			// Touch layout: buttons arranged in an arc inside a fixed-size group
			hotkeyA.setSize(65f, 65f);
			hotkeyA.setPosition(0f, 0f);
			hotkeyB.setSize(65f, 65f);
			hotkeyB.setPosition(30f, 75f);
			hotkeyC.setSize(65f, 65f);
			hotkeyC.setPosition(80f, 75f+55f);
			hotkeyD.setSize(65f, 65f);
			hotkeyD.setPosition(155f, 80f+75f);
			spellSlotB.setSize(65f, 65f);
			spellSlotB.setPosition(73f, 0f);
			spellSlotA.setSize(75f, 75f);
			spellSlotA.setPosition(145f, 0f);
			spellSlotC.setSize(65f, 65f);
			spellSlotC.setPosition(155f, 75f+7f);
			
			Group group = new WidgetGroup();
			group.addActor(hotkeyA);
			group.addActor(hotkeyB);
			group.addActor(hotkeyC);
			group.addActor(hotkeyD);
			group.addActor(spellSlotA);
			group.addActor(spellSlotB);
			group.addActor(spellSlotC);
			
			hotkeyBar.add(group).size(220f).padLeft(10f).padRight(10f);
			
			// horizontal is width > height; the bar then sits left of the page with a right
			// border.
			if(horizontal) {
				hotkeyBar.setBackground("translucent-pane-right-border");
				
				Table container = new Table();
				container.add(title).expandX().fillX();
				container.row();
				container.add(hotkeyBar).fillY().expandY();
				
				add(container).fillY().expandY().left();
				add(pageContainer).expand().fill();
			} else {
				hotkeyBar.setBackground("translucent-pane-borderless");
				title.setBackground("translucent-pane-bottom-border");
				
				Table container = new Table();
				container.add(title).expandX().fillX();
				container.row();
				container.add(hotkeyBar).fillX().expandX();
				
				add(container).fillX().expandX();
				row();
				add(pageContainer).expand().fill();
			}
		}
	}

	@Override
	public final void resize(int width, int height) {
		// For example, 1280×720 gives true (side-by-side touch layout) and 720×1280 gives false
		// (stacked).
		layoutSpells(width > height);
	}

	@Override
	protected final void attachToStage(Stage stage) {}

	@Override
	public final void onRefresh() {
		Skin skin = getSkin();
		
		// Captions are copied from the HotkeyBar of the HotkeyScreen table that resizeListener
		// returns, so both bars show the same keys.
		HotkeyBar bar = resizeListener.getTable(HotkeyScreen.class).getHotkeyBar();
		spellSlotA.setLabel(bar.getLabelOne().getText(), skin);
		spellSlotB.setLabel(bar.getLabelTwo().getText(), skin);
		spellSlotC.setLabel(bar.getLabelThree().getText(), skin);
		hotkeyA.setLabel(bar.getHotkeyA().getLabel(), skin);
		hotkeyB.setLabel(bar.getHotkeyB().getLabel(), skin);
		hotkeyC.setLabel(bar.getHotkeyC().getLabel(), skin);
		hotkeyD.setLabel(bar.getHotkeyD().getLabel(), skin);
		hotkeyE.setLabel(bar.getHotkeyE().getLabel(), skin);
		hotkeyF.setLabel(bar.getHotkeyF().getLabel(), skin);
		
		// Cleared first because the items are re-added on every refresh.
		spellList.clearItems();
		
		ItemThumbButton item;
		InventoryItem inventoryItem;
		ItemCategory2 category;
		
		Array<InventoryItem> hotkeyItems;
		hotkeyItems = resizeListener.getTable(SideBar.class).getInventoryPanel().getItems();
		
		// Only runes, food and potions can be put on a hotkey
		for(int i=0;i<hotkeyItems.size;i++) {
			// Each qualifying item gets a fresh 64×64 thumbnail that reports clicks to
			// spellListListener.
			if((category =
					(inventoryItem = hotkeyItems.get(i)).getCategory()) == ItemCategory2.RUNE
					|| category == ItemCategory2.FOOD || category == ItemCategory2.POTION) {
				(item = new ItemThumbButton(inventoryItem, skin, game, true)).setSize(64f, 64f);
				item.addListener(spellListListener);
				spellList.addItem(item);
			}
		}
		
		// Defaults to the first item hotkey, so a page is always chosen before fireSelected.
		if(hotkeyGroup.getSelected() == null)
			hotkeyGroup.setSelected(hotkeyA);
		
		// refreshEnabled gets true while the player is in combat.
		spellbookList.refreshEnabled(!canChangeSpells());
		
		// Re-notifies the group for the current selection, which runs selectionListener again and
		// rebuilds the page and warning row for the current combat state.
		hotkeyGroup.fireSelected();
		spellList.layoutItems();
		
		// Uses the same rule as resize, with the current back-buffer size.
		layoutSpells(Gdx.graphics.getWidth() > Gdx.graphics.getHeight());
	}
	
	/**
	 * Returns true only when the player data reports the player is not in combat.
	 */
	private boolean canChangeSpells() {
		PlayerData session;
		if(!(session = game.getPlayerData()).isInCombat()) {
			return true;
		} else {
			return false;
		}
	}
	
	// Key captions are only shown on desktop
	private void setHotkeyLabels() {
		// On other platforms the captions are left as they are.
		if(game.getPlatformType() != Application.ApplicationType.Desktop)
			return;
		
		String spellA, spellB, spellC;
		String hotkeyA, hotkeyB, hotkeyC, hotkeyD, hotkeyE, hotkeyF;
		
		// Everything starts null, so a layout that reaches the default branch clears all nine
		// captions.
		spellA = spellB = spellC =
				hotkeyA = hotkeyB = hotkeyC =
				hotkeyD = hotkeyE = hotkeyF = null;
		
		switch(game.getSettings().getHotkeyLayout()) {
			case Q_E_R:
				spellA = "Q";
				spellB = "E";
				spellC = "R";
				hotkeyA = "1";
				hotkeyB = "2";
				hotkeyC = "3";
				hotkeyD = "4";
				hotkeyE = "5";
				hotkeyF = "6";
				break;
			case F_KEYS:
				spellA = "F1";
				spellB = "F2";
				spellC = "F3";
				hotkeyA = "1";
				hotkeyB = "2";
				hotkeyC = "3";
				hotkeyD = "4";
				hotkeyE = "5";
				hotkeyF = "6";
				break;
			// With the spells on 1 to 3, the item hotkeys shift to 4 to 9.
			case NUMERIC_KEYS:
				spellA = "1";
				spellB = "2";
				spellC = "3";
				hotkeyA = "4";
				hotkeyB = "5";
				hotkeyC = "6";
				hotkeyD = "7";
				hotkeyE = "8";
				hotkeyF = "9";
				break;
			default:
				break;
		}
		
		spellSlotA.setLabel(spellA, game);
		spellSlotB.setLabel(spellB, game);
		spellSlotC.setLabel(spellC, game);
		// The this. qualifier is needed because the local caption strings shadow the button
		// fields.
		this.hotkeyA.setLabel(hotkeyA, game);
		this.hotkeyB.setLabel(hotkeyB, game);
		this.hotkeyC.setLabel(hotkeyC, game);
		this.hotkeyD.setLabel(hotkeyD, game);
		this.hotkeyE.setLabel(hotkeyE, game);
		this.hotkeyF.setLabel(hotkeyF, game);
	}
}

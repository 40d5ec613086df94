/*
 * Builds a full-height enchanter panel with a yellow header, a vertically scrolling list of
 * enchantment buttons and a footer with a goodbye button. Attaching it sends an NPC-interaction
 * emote, and backPressed sends the NONE emote and returns to HotkeyScreen. showEnchantments
 * rebuilds the list on every call. It colours each button from the carried and equipped items in
 * the SideBar, and that colour later decides whether a click opens EnchanterScreen or a message
 * dialog. initialize must run before showEnchantments, because it creates infoLabel and
 * enchantTable.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.enchanting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;
import java.util.Collections;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.colors.IntCompare;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.component.button.ItemSlotButton;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StatType2;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.client.ui.screen.hud.enchanter.EnchanterScreen;

public class EnchantmentsPanel extends ScreenTable {
	/**
	 * Level passed to the latest showEnchantments call.
	 */
	private int level;
	/**
	 * Created once in initialize and re-added to enchantTable on each showEnchantments call.
	 */
	private Label infoLabel;
	private Table enchantTable;

	public EnchantmentsPanel(Stage stage, GameScreen gameScreen, MirageClient client) {
		super(stage, gameScreen, client);
	}

	@Override
	protected final void attachToStage(Stage stage) {
		game.send(game
				.getService(PlayerEmoteRequest.class)
				.withEmote(ChatMode.NPC_INTERACTION));
	}

	@Override
	protected final void initialize(Stage stage,
		Skin skin,
		final GameScreen gameScreen,
		I18NBundle bundle,
		GameAssets assets,
		final MirageClient client) {

		setBackground("translucent-pane-borderless");

		Table headerTable = new Table(skin);
		headerTable.setBackground("translucent-pane-bottom-border");
		headerTable.pad(10f);

		add(headerTable).expandX().fillX();
		row();

		Label headerLabel = new Label(bundle.get("enchantments"), skin);
		headerLabel.setColor(Color.YELLOW);
		headerTable.add(headerLabel);

		infoLabel = new Label("", skin);
		infoLabel.setWrap(true);
		infoLabel.setAlignment(Align.center);
		
		enchantTable = new Table();
		enchantTable.top().pad(10f);

		ScrollPane scrollPane = new ScrollPane(enchantTable);
		// Horizontal scrolling is off, so the buttons stretch to the panel width and only scroll
		// vertically.
		scrollPane.setScrollingDisabled(true, false);

		add(scrollPane).expandY().fillY().expandX().fillX()
			.row();

		Table footerTable = new Table(skin);
		footerTable.setBackground("translucent-pane-top-border");
		footerTable.pad(10f);
		
		add(footerTable).expandX().fillX();

		SizedButton backButton = new SizedButton(bundle.get("goodbye"), skin);
		backButton.addListener(new ChangeListener() {
			@Override
			public final void changed(ChangeEvent event, Actor actor) {
				EnchantmentsPanel.this.backPressed();
			}
		});
		footerTable.add(backButton).expandX().left();
	}

	@Override
	protected final void populate(ScreenManager screenManager,
		GameScreen gameScreen,
		MirageClient client) {
		// Nothing to populate
	}

	@Override
	public final void resize(int width, int height) { /* NO-OP*/ }

	public final void showEnchantments(final int level, final EnchanterBuilding enchanter) {
		this.level = level;
		
		// Removes the previous buttons and infoLabel, so repeated calls do not stack rows.
		enchantTable.clear();

		// With a single level the text shows one number. Otherwise it shows the min–max range.
		if(enchanter.getMinLevel() == enchanter.getMaxLevel()) {
			infoLabel.setText(settings.format("i_can_upgrade_level_n_equipment_with_the_following_enchantments_dots", enchanter.getMinLevel()));
		} else {
			infoLabel.setText(settings.format("i_can_upgrade_between_level_n_and_level_n_with_the_following_enchantments_dots", 
					enchanter.getMinLevel(), 
					enchanter.getMaxLevel()));
		}

		enchantTable.add(infoLabel).expandX().fillX().padBottom(20f).padTop(10f).row();

		// Copies the map values into a list, so they can be sorted without changing the
		// enchanter's map. Collections.sort is stable, so entries with the same category keep
		// their iteration order.
		final ArrayList<ShopEntry> entries = new ArrayList<>(enchanter.getEnchantments().values());
		Collections.sort(entries, (o1, o2) -> IntCompare.compare(o1.getCategory().ordinal(), o2.getCategory().ordinal()));

		// Items carried in the inventory, plus those currently equipped
		final Array<InventoryItem> inventoryItems = resizeListener.getTable(SideBar.class).getInventoryPanel().getItems();

		// Copies the carried items before adding the equipped ones, so inventoryItems still holds
		// only carried items for the material check below.
		Array<InventoryItem> available = new Array<InventoryItem>(inventoryItems);
		available.addAll(resizeListener.getTable(SideBar.class).getEquipmentPanel().getItems());

		for(final ShopEntry entry : entries) {
			final ItemSlotButton button = new ItemSlotButton(skin, entry, game);
			button.addListener(new ChangeListener() {
				@Override
				public final void changed(ChangeEvent event, Actor actor) {
					// The button's colour is its state. Green or yellow means at least one
					// available item passed the slot and level checks. Any other colour means none
					// did.
					if(button.getColor().equals(Color.GREEN) || 
					   button.getColor().equals(Color.YELLOW)) {
						resizeListener.showPage(resizeListener.getTable(EnchanterScreen.class).load(enchanter, button.getItem(), level));
					} else {
						resizeListener.showPage(resizeListener.getTable(MessageDialog.class).showMessage(settings.get("enchantments"), settings.get("you_are_carrying_no_items_that_qualify_for_this_enchant"), EnchantmentsPanel.this));
					}
				}
			});

			// The label lets the inner loops skip to the next item or stop the whole search once a
			// button turns green.
			search:
			for(InventoryItem item : available) {
				// An item is considered only if its equipment slot equals the entry's category.
				if(item.getBlueprintProperty(ItemBlueprintProperty.EQUIPMENT_SLOT, EquipSlot.NONE) != entry.getCategory()) {
					continue;
				}
				
				int skillRequirement = 0;
				
				// Weapons are range-checked on SKILL_REQUIREMENT and armour on LEVEL_REQUIREMENT.
				// Any other category keeps a requirement of 0 and skips the range check.
				if(item.getCategory() == ItemCategory2.WEAPON) {
					skillRequirement = item.getBlueprintProperty(ItemBlueprintProperty.SKILL_REQUIREMENT, 0);
					
					if(skillRequirement < enchanter.getMinLevel() ||
					   skillRequirement > enchanter.getMaxLevel()) {
						continue search;
					}
				} else if(item.getCategory() == ItemCategory2.ARMOUR) {
					skillRequirement = item.getBlueprintProperty(ItemBlueprintProperty.LEVEL_REQUIREMENT, 0);
					
					if(skillRequirement < enchanter.getMinLevel() ||
					   skillRequirement > enchanter.getMaxLevel()) {
						continue search;
					}
				}
				
				// Marks the button yellow if the item already has an elemental enchant whose
				// category equals the entry's status.
				for(ItemSlotDTO slot : item.getProperties().getList()) {
					if(slot.getStatType() == StatType2.ELEMENTAL_ENCHANT &&
					   slot.getCategory() == entry.getStatus()) {
						button.setColor(Color.YELLOW);
					}
				}
				
				// Material count is half the requirement, rounded down by integer division. For
				// example, a requirement of 15 needs 7, and a requirement of 0 needs 0, so any
				// matching stack passes.
				final int quantity = skillRequirement / 2;
				
				// Only carried items are checked for the material. A stack with the entry's
				// blueprint and enough quantity turns the button green and ends the search.
				for(InventoryItem inventoryItem : inventoryItems) {
					if(inventoryItem.getBlueprint().equals(entry.getBlueprint()) &&
					   inventoryItem.getQuantity() >= quantity) {
						button.setColor(Color.GREEN);
						break search;
					}
				}

				// A qualifying item without enough material leaves the button yellow, but scanning
				// continues, so a later item can still turn it green.
				button.setColor(Color.YELLOW);
			}

			enchantTable.add(button).expandX().fillX().padBottom(10f);
			enchantTable.row();
		}
	}

	@Override
	public final boolean keyDown(int level) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	public final void backPressed() {
		// Clears the NPC-interaction emote sent in attachToStage before leaving the panel.
		game.send(game
				.getService(PlayerEmoteRequest.class)
				.withEmote(ChatMode.NONE));
		resizeListener.showPage(HotkeyScreen.class);
	}
}

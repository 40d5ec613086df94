/*
 * Builds a confirmation page for enchanting one inventory item. It shows a yellow title question,
 * a scrollable card with the item thumbnail and a blueprint panel, and a bottom bar with cancel
 * and enchant buttons. Callers fill the page through setData, which resets the buttons and stores
 * the building, shop entry, level range and enchantment that a later send uses. Enchanting takes
 * two presses, and the enchant button's colour records which press comes next: green turns it red
 * as a question, and red disables it, hides cancel and sends an EnchantItemCallback. Enter, Space
 * and Numpad Enter act as the enchant button and Escape as cancel, but leaving does nothing while
 * cancel is hidden.
 */
package uk.co.solrotix.mirage.client.ui.enchanting;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.game.StatType2;
import uk.co.solrotix.mirage.shared.gamedata.EnchanterBuilding;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.gamedata.ItemSlotDTO;
import uk.co.solrotix.mirage.shared.gamedata.ShopEntry;
import uk.co.solrotix.mirage.shared.protocol.game.bank.enchant.EnchantItemCallback;
import uk.co.solrotix.mirage.client.ui.screen.hud.enchanter.EnchanterScreen;

public class EnchantScreen extends ScreenTable {
    private EnchanterBuilding building;
    private ShopEntry entry;
    /**
     * Passed unchanged into the enchant request; this screen never reads or checks it otherwise.
     */
    private int levelRange;
    /**
     * The item being applied to the target; cleared together with building and entry when the page
     * is left.
     */
    private InventoryItem enchantment;
    private BlueprintEnchantPanel blueprintPanel;
    private ItemThumbButton itemButton;
    private Label titleLabel;
    private SizedButton enchantButton;
    private SizedButton cancelButton;
    private ScrollPane itemScroll;

    public EnchantScreen(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets assets, MirageClient game) {
        setBackground("translucent-pane-borderless");

        Table title = new Table(skin);
        title.setBackground("translucent-pane-bottom-border");
        title.pad(10);
        add(title).expandX().fillX();
        row();

        titleLabel = new Label("", skin);
        titleLabel.setColor(Color.YELLOW);
        title.add(titleLabel);

        Table infoTable = new Table(skin);
        infoTable.setBackground("translucent-pane");
        Table itemScrollTable;
        (itemScrollTable = new Table()).add(infoTable).pad(10).width(170);
        itemScroll = new ScrollPane(itemScrollTable, skin, "android");
        // Only vertical scrolling is allowed, so the fixed-width card never scrolls sideways.
        itemScroll.setScrollingDisabled(true, false);
        itemButton = new ItemThumbButton(skin, this.game, false);
        itemButton.setShowCooldown(true);
        infoTable.add(itemButton).size(90).padTop(10).padLeft(10).padRight(10);
        infoTable.row();
        blueprintPanel = new BlueprintEnchantPanel(skin, bundle.get("no_item_selected"), this.game, false);
        blueprintPanel.setBackground((Drawable)null);
        // Starts with no item; setData later replaces this with the real building, entry and
        // items.
        blueprintPanel.setItem((InventoryItem)null, (InventoryItem)null);
        infoTable.add(blueprintPanel);
        add(itemScroll).fillX().expand().row();

        Table menuBottom = new Table(skin);
        menuBottom.setBackground("translucent-pane-top-border");
        menuBottom.pad(10);
        add(menuBottom).expandX().fillX();
        cancelButton = new SizedButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                EnchantScreen.this.backPressed();
            }
        });
        menuBottom.add(cancelButton).expandX().left();
        enchantButton = new SizedButton(bundle.get("enchant"), skin);
        // Green is both the look and the first-press flag that onEnchantClicked tests, so any
        // other colour set here would make the first press send at once.
        enchantButton.setColor(Color.GREEN);
        enchantButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                EnchantScreen.this.onEnchantClicked();
            }
        });
        menuBottom.add(enchantButton).expandX().right();
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {
    }

    // First click asks for confirmation, the second one sends the request
    private void onEnchantClicked() {
        // After a request is sent the button stays disabled, so clicks and keys do nothing until
        // setData enables it again.
        if(!this.enchantButton.isDisabled()) {
            // Color.equals compares components, so the GREEN set here and in setData matches;
            // after the first press the button is red and the next press sends.
            if (this.enchantButton.getColor().equals(Color.GREEN)) {
                this.enchantButton.setText(this.settings.get("are_you_sure_question"));
                this.enchantButton.setColor(Color.RED);
            } else {
                // Hiding cancel also makes backPressed ignore Escape while the request is pending.
                this.cancelButton.setVisible(false);
                this.enchantButton.setDisabled(true);
                this.enchantButton.setText(this.settings.get("enchanting_dots"));
                // The target item comes from itemButton, which holds the item most recently given
                // to setData.
                this.game.send(this.game.getService(EnchantItemCallback.class).setValues(this.levelRange, this.entry, this.itemButton.getItem(), this.enchantment));
            }
        }
    }

    /**
     * Resets the two-press state on every call, so a page reused for another item starts again
     * from a green, enabled enchant button; inventoryItem and entry must not be null, since both
     * are dereferenced below.
     */
    public final EnchantScreen setData(EnchanterBuilding building, ShopEntry entry, final InventoryItem inventoryItem, int levelRange, InventoryItem enchantment) {
        this.building = building;
        this.entry = entry;
        this.levelRange = levelRange;
        this.enchantment = enchantment;
        this.itemButton.setItem(inventoryItem, this.skin);
        this.blueprintPanel.setData(building, entry, inventoryItem, enchantment);
        String question = "";
        this.cancelButton.setVisible(true);
        this.enchantButton.setDisabled(false);
        this.enchantButton.setText(this.settings.get("enchant"));
        this.enchantButton.setColor(Color.GREEN);

        // An existing elemental enchant only changes the label to the replace text; the button
        // stays green, so the two-press confirmation still applies.
        for (ItemSlotDTO existing : inventoryItem.getProperties().getEnchantments()) {
            if (existing.getStatType() == StatType2.ELEMENTAL_ENCHANT) {
                this.enchantButton.setText(this.settings.get("replace_enchant"));
                break;
            }
        }

        // A quantity of zero picks the question that carries only the status amount. Otherwise
        // both numbers are passed: quantity 3 with amount 50 formats enchant_with_n_n_question
        // with {3, 50}.
        if (entry.getQuantity() == 0) {
            question = question + this.settings.format("enchant_with_n_question", new Object[]{entry.getStatus().amount});
        } else {
            question = question + this.settings.format("enchant_with_n_n_question", new Object[]{entry.getQuantity(), entry.getStatus().amount});
        }

        this.titleLabel.setText(question);
        return this;
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Each time the page is attached it jumps back to the top; updateVisualScroll applies the
        // position at once instead of letting the pane scroll smoothly to it.
        this.itemScroll.setScrollY(0.0F);
        this.itemScroll.updateVisualScroll();
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Returning true marks the key as handled; other keys return false so they can be handled
        // elsewhere.
        switch(keyCode) {
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
            case Input.Keys.NUMPAD_ENTER:
                this.onEnchantClicked();
                return true;
            case Input.Keys.ESCAPE:
                this.backPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final void backPressed() {
        // Runs only while no request is pending; it drops the stored data and then switches back
        // to the EnchanterScreen page.
        if (this.cancelButton.isVisible()) {
            this.enchantment = null;
            this.building = null;
            this.entry = null;
            this.resizeListener.showPage(EnchanterScreen.class);
        }
    }
}

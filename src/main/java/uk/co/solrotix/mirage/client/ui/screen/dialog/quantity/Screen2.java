/*
 * Abstract quantity dialog that lets the user choose how many of one inventory item to act on
 * before a subclass's confirm runs. initialize builds a header, a scrollable left pane with the
 * item's thumbnail and summary, a subtract/slider/add row and a Cancel/OK bar, and resize arranges
 * them. The slider holds the chosen count: the buttons, arrow keys and typed digits all end by
 * setting its value, and its change listener copies that value into the thumbnail's override count
 * and the summary's quantity. setItem must run before resize, since the layout reads the item's
 * quantity, and attachToStage resets the typed-digit buffer and scroll position.
 */
package uk.co.solrotix.mirage.client.ui.screen.dialog.quantity;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public abstract class Screen2 extends ScreenTable {
    /** Label displayed in the header */
    protected Label titleLabel;
    /** Item being confirmed */
    protected ItemThumbButton itemButton;
    /** Item summary information */
    protected ItemSummaryTable itemSummary;
    /** Quantity modified */
    protected Slider quantitySlider;
    /** OK button */
    protected SizedButton okButton;
    /** Cancel button */
    protected SizedButton cancelButton;
    /** Scroll pane */
    private ScrollPane scrollPane;
    /** Left pane */
    protected Table leftPane;
    /** Header pane */
    private Table headerPane;
    /** Quantity pane */
    private Table quantityPane;
    /** Button bar */
    private Table buttonBar;
    /** Add one button */
    private ThumbButton addButton;
    /** Subtract one button */
    private ThumbButton subtractButton;
    /** Buffer containing what the user has typed */
    private String input;
    /**
     * Creates a new dialog.
     *
     * @param stage The stage
     * @param gameScreen The game screen
     * @param game The main game
     */
    public Screen2(Stage stage, GameScreen gameScreen, MirageClient game) {
    	super(stage, gameScreen, game);
    }
    
	@Override
	protected void initialize(Stage stage, Skin skin,
			GameScreen gameScreen, I18NBundle i18n, GameAssets assets,
			MirageClient game) {
        setBackground("translucent-pane-borderless");
        // Create a header
        headerPane = new Table(this.skin);
        headerPane.setBackground("translucent-pane-bottom-border");
        headerPane.pad(10);
        titleLabel = new Label("", this.skin);
        titleLabel.setColor(Color.YELLOW);
        headerPane.add(titleLabel);
        // Create left pane
        leftPane = new Table(this.skin);
        leftPane.setBackground("translucent-pane");
        Table childTable;
        (childTable = new Table()).add(this.leftPane).pad(10.0f).width(170.0f);
        this.scrollPane = new ScrollPane(childTable, skin, "android");
        this.scrollPane.setScrollingDisabled(true, false);
        // Create item pane
        itemButton = new ItemThumbButton(this.skin, this.game, false);
        itemButton.setInteractive(true);
        leftPane.add(itemButton).size(90.0f).padTop(10.0f).padLeft(10.0f).padRight(10.0f);
        leftPane.row();
        // Create item summary pane
        itemSummary = new ItemSummaryTable(this.skin, i18n.get("no_item_selected"), this.game, false, true);
        // The cast picks Table's Drawable overload of setBackground, since a bare null would match
        // both it and the String overload; the summary then has no background of its own inside
        // the translucent left pane.
        itemSummary.setBackground((Drawable)null);
        itemSummary.setItem(null, null);
        leftPane.add(itemSummary).width(170.0f);
        // Create quantity pane
        quantityPane = new Table(this.skin);
        quantityPane.setBackground("translucent-pane");
        quantityPane.pad(10.0f);
        // Create subtract button
        subtractButton = new ThumbButton("subtract", game, skin);
        subtractButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                // The lower bound of 1 matches the slider's minimum after setItem; setting the
                // slider next also fires its listener when the value changes, which re-applies the
                // same override count.
                if (Screen2.this.itemButton.getCount() > 1) {
                    Screen2.this.itemButton.setOverrideCount(Screen2.this.itemButton.getCount() - 1);
                    Screen2.this.quantitySlider.setValue(Screen2.this.itemButton.getCount());
                    // The summary shows the count times the charge multiplier, e.g. 3 items with a
                    // multiplier of 10 show 30.
                    Screen2.this.itemSummary.setQuantity(Screen2.this.itemButton.getChargeMultiplier() * Screen2.this.itemButton.getCount());
                }
            }
        });
        quantityPane.add(subtractButton).size(50.0f).padRight(10.0f);
        // Create quantity slider
        (quantitySlider = new Slider(0.0f, 1.0f, 1.0f, false, this.skin)).addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                // With no item there is nothing to update, so slider changes are ignored.
                if (Screen2.this.itemButton.getItem() == null) {
                    return;
                }
                if (!Screen2.this.itemButton.getItem().isSpecialSlot() && Screen2.this.itemSummary.getQuantityLabel() != null) {
                    // For ordinary slots the quantity label shows the item's getCount times the
                    // chosen value plus the suffix, e.g. a count of 4 with the slider at 3 shows
                    // 12, formatted by Settings.twoDecimalFormat.
                    Screen2.this.itemSummary.getQuantityLabel().setText(Settings.twoDecimalFormat.format(Screen2.this.itemButton.getItem().getCount() * (int)Screen2.this.quantitySlider.getValue()) + " cap");
                }
                Screen2.this.itemButton.setOverrideCount((int)Screen2.this.quantitySlider.getValue());
                Screen2.this.itemSummary.setQuantity(Screen2.this.itemButton.getChargeMultiplier() * Screen2.this.itemButton.getCount());
            }
        });
        quantityPane.add(quantitySlider).width(200.0f).height(50.0f);
        // Create add button
        addButton = new ThumbButton("add", game, skin);
        addButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                // The upper bound is the slider's maximum, which is the item's quantity after
                // setItem.
                if (Screen2.this.itemButton.getCount() < Screen2.this.quantitySlider.getMaxValue()) {
                    Screen2.this.itemButton.setOverrideCount(Screen2.this.itemButton.getCount() + 1);
                    Screen2.this.quantitySlider.setValue(Screen2.this.itemButton.getCount());
                    Screen2.this.itemSummary.setQuantity(Screen2.this.itemButton.getChargeMultiplier() * Screen2.this.itemButton.getCount());
                }
            }
        });
        quantityPane.add(addButton).size(50.0f).padLeft(10.0f);
        // Create button bar
        buttonBar = new Table(this.skin);
        buttonBar.setBackground("translucent-pane-top-border");
        buttonBar.pad(10.0f);
        cancelButton = new SizedButton(i18n.get("cancel"), this.skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                Screen2.this.backPressed();
            }
        });
        buttonBar.add(cancelButton).expandX().left();
        okButton = new SizedButton(i18n.get("ok"), this.skin);
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent changeEvent, final Actor actor) {
                // The OK button and the Enter and Space keys share confirm, which each subclass
                // supplies.
                Screen2.this.confirm();
            }
        });
        buttonBar.add(okButton).expandX().right();
    }
    
    @Override
    public final void resize(final int w, final int h) {
        // Removes every cell so each call rebuilds the layout for the new size; this reads the
        // item's quantity, so an item must already be set.
        clear();
        // Side-by-side layout on landscape non-desktop devices when a quantity can be chosen
        if (game.getPlatformType() != Application.ApplicationType.Desktop && w > h && this.itemButton.getItem().getQuantity() > 1) {
            // Header and button bar span both columns, so the scroll pane and quantity pane sit
            // side by side between them.
            add(this.headerPane).expandX().fillX().colspan(2);
            row();
            add(this.scrollPane).expand().right();
            add(this.quantityPane).expand().left().padLeft(10.0f);
            row();
            add(this.buttonBar).expandX().fillX().colspan(2);
        }
        else {
            // Portrait, desktop or single items use one column, and the quantity row appears only
            // when there is more than one to choose from.
            add(this.headerPane).expandX().fillX();
            row();
            if (this.itemButton.getItem().getQuantity() > 1) {
                add(this.scrollPane).fillX().expand().bottom();
                row();
                add(this.quantityPane).expand().top().padBottom(10.0f);
            }
            else {
                add(this.scrollPane).fillX().expand();
            }
            row();
            add(this.buttonBar).expandX().fillX();
        }
    }
    
    @Override
    protected final void attachToStage(final Stage parentStage) {
        // Clears any partly typed number so digits start fresh, and jumps the scroll pane to the
        // top without its smooth-scroll animation.
        this.input = "";
        this.scrollPane.setScrollY(0.0f);
        this.scrollPane.updateVisualScroll();
    }
    
    public void setItem(final InventoryItem item) {
        this.itemSummary.setItem(item, null);
        this.itemButton.setItem(item, this.skin);
        this.quantitySlider.setRange(1.0f, item.getQuantity());
        // Setting 0 first, which clamps to the minimum 1, makes the next call a real change
        // whenever the quantity exceeds 1, so the slider's listener fires and syncs the thumbnail
        // and summary even if the slider already sat at that maximum; the dialog opens with the
        // full quantity selected.
        this.quantitySlider.setValue(0.0f);
        this.quantitySlider.setValue(item.getQuantity());
        // Re-lays out for the new item, since resize picks its arrangement from the item's
        // quantity.
        this.resize((int)this.getWidth(), (int)this.getHeight());
    }
    
    @Override
    public final boolean keyDown(final int keycode) {
        // Digit keys on the main row (7-16) and numpad (144-153) append to the typed quantity
        switch (keycode) {
            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6: {
                this.input += "6";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: {
                this.input += "2";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9: {
                this.input += "9";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3: {
                this.input += "3";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0: {
                // A 0 typed first while the slider sits at 1 is read as 10: the buffer becomes
                // "10", so the slider moves to 10 (clamped to the maximum) instead of parsing as
                // 0, which would leave it at its minimum.
                if (this.input.isEmpty() && this.quantitySlider.getValue() == 1.0f) {
                    this.input = "1";
                }
                this.input += "0";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8: {
                this.input += "8";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1: {
                this.input += "1";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4: {
                this.input += "4";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5: {
                this.input += "5";
                this.updateInput();
                return true;
            }
            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7: {
                this.input += "7";
                this.updateInput();
                return true;
            }
            // Backspace clears the typed quantity
            case Input.Keys.BACKSPACE: {
                // An empty buffer parses as 0, so the slider drops to its minimum.
                this.input = "";
                this.updateInput();
                return true;
            }
            // Left arrow or A decreases the quantity
            case Input.Keys.LEFT:
            case Input.Keys.A: {
                // The slider clamps to its minimum, so at 1 the decrement leaves the value
                // unchanged; arrow keys never touch the typed buffer, so later digits still append
                // to it.
                if (this.quantitySlider.getValue() >= 1.0f) {
                    this.quantitySlider.setValue(this.quantitySlider.getValue() - 1.0f);
                }
                return true;
            }
            // Right arrow or D increases the quantity
            case Input.Keys.D:
            case Input.Keys.RIGHT: {
                if (this.quantitySlider.getValue() < this.quantitySlider.getMaxValue()) {
                    this.quantitySlider.setValue(this.quantitySlider.getValue() + 1.0f);
                }
                return true;
            }
            // Space, Enter or numpad Enter confirms
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.ENTER:
            case Input.Keys.SPACE: {
                this.confirm();
                return true;
            }
            // Escape closes the dialog
            case Input.Keys.ESCAPE: {
                this.backPressed();
                return true;
            }
            default: {
                // Unhandled keys return false so other input processors can receive them.
                return false;
            }
        }
    }
    
    /**
     * Parses the typed buffer and pushes it to the slider, whose listener updates the thumbnail
     * and summary; an empty or unparsable buffer counts as 0, which selects the minimum.
     */
    private void updateInput() {
        int value;
        try {
            value = Integer.parseInt(this.input);
        }
        catch (Exception ex) {
            value = 0;
        }
        if (value < 0) {
            value = 0;
            this.input = "";
        }
        // Reaching or passing the maximum clamps to it and clears the buffer so the next digit
        // starts a new number: with a maximum of 25, typing 3 then 0 gives 3, then 30 which
        // becomes 25, and a following 4 selects 4.
        if (value >= this.quantitySlider.getMaxValue()) {
            value = (int)this.quantitySlider.getMaxValue();
            this.input = "";
        }
        if (value == 0) {
            this.quantitySlider.setValue(this.quantitySlider.getMinValue());
        }
        else {
            this.quantitySlider.setValue(value);
        }
    }
    
    /**
     * Called by the OK button and the confirm keys. The chosen count is the slider value, also
     * held as the override count on itemButton.
     */
    protected abstract void confirm();

}

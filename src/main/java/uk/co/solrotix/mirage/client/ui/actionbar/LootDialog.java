/*
 * Loot window: a header, a row of item slots, a capacity bar with weight labels, and Close and
 * Take buttons. showLoot fills the window for one loot source and selects every slot by default.
 * Each slot change runs refreshWeight, which adds the selected items to the player's current
 * weight and enables Take only while the total stays within the maximum. takeSelected sends the
 * chosen slot positions for the stored source and returns to the hotkey page. Close and Escape
 * return there without sending anything. showLoot has to run first so that lootSource and slots
 * are set.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.NetworkIdComponent;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.LootRequests.PickupLootCallback;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import org.apache.commons.math3.util.Precision;

public class LootDialog extends ScreenTable
{
    /**
     * Holds one button per loot entry in the same order as the list passed to showLoot, so a
     * button's position here is the slot index sent to the server.
     */
    private Array<LootSlotButton> slots = new Array<LootSlotButton>();
    private SizedButton takeButton;
    private SizedButton closeButton;
    private Table slotTable;
    private MirageProgressBar capacityBar;
    private ChangeListener slotListener;
    
    /**
     * Weight the player already carries, before any loot is added; refreshWeight always starts its
     * sum from this value.
     */
    private float currentWeight;
    private float maxWeight;
    
    private Label currentWeightLabel;
    private Label maxWeightLabel;
    
    /**
     * The entity the loot belongs to, stored by showLoot and cleared back to null whenever the
     * dialog closes.
     */
    private NetworkIdComponent lootSource;
    
    public LootDialog(Stage stage, GameScreen screen, MirageClient client)
    {
        super(stage, screen, client);
    }
    
    @Override
    protected void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssets assets, MirageClient client)
    {
        Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();
        
        Label headerLabel = new Label(bundle.get("loot"), this.skin);
        headerLabel.setColor(Color.YELLOW);
        headerTable.add(headerLabel);

        Table contentTable = new Table(this.skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(10f);
        add(contentTable).expand();
        row();
        
        slotTable = new Table();
        contentTable.add(slotTable).padBottom(20f);
        contentTable.row();
        
        capacityBar = new MirageProgressBar(this.skin);
        capacityBar.setBarColor(Color.GRAY);
        capacityBar.setBufferColor(Color.GREEN);
        // The bar's value shows the weight already carried, and its buffer shows the total after
        // the selected loot is added, both as fractions of maxWeight.
        contentTable.add(capacityBar).padBottom(5f).height(10f).minWidth(200f);
        contentTable.row();
        
        // The labels read left to right as current weight, " / max", then " cap".
        Label capLabel = new Label(" cap", this.skin);
        capLabel.setColor(Color.LIGHT_GRAY);
        
        currentWeightLabel = new Label("", this.skin);
        maxWeightLabel = new Label("", this.skin);
        
        Table capacityTable = new Table();
        capacityTable.add(currentWeightLabel);
        capacityTable.add(maxWeightLabel);
        capacityTable.add(capLabel);
        contentTable.add(capacityTable);
        
        Table footerTable = new Table(this.skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10f);
        add(footerTable).expandX().fillX();
        
        closeButton = new SizedButton(bundle.get("close"), this.skin);
        closeButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                backPressed();
            }
        });
        footerTable.add(closeButton).expandX().left();
        
        takeButton = new SizedButton(bundle.get("take_selected"), this.skin);
        takeButton.setColor(Color.GREEN);
        takeButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                takeSelected();
            }
        });
        footerTable.add(takeButton).expandX().right();
        
        // Shared by every slot button so that any change in selection recalculates the weight and
        // the Take button state.
        slotListener = new ChangeListener()
        {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor)
            {
                refreshWeight();
            }
        };
    }

    @Override
    protected void populate(ScreenManager manager, GameScreen screen, MirageClient client)
    {
        
    }

    @Override
    protected void attachToStage(Stage stage)
    {
        
    }
    
    /**
     * Enter and Space reach this method without the button being clicked, so the disabled check
     * also stops keyboard takes when nothing is selected or the loot is too heavy.
     */
    private void takeSelected()
    {
        if (takeButton.isDisabled())
        {
            return;
        }
        
        // Disabled while the request is built and sent, then enabled again once the dialog has
        // been cleared.
        takeButton.setDisabled(true);
        
        ArrayList<Integer> slotIndexes = new ArrayList<Integer>();
        
        for (int i = 0; i < slots.size; i++)
        {
            if (slots.get(i).isSelected())
            {
                slotIndexes.add(i);
            }
        }
        
        // If no slot is selected nothing is sent, but the dialog still closes below.
        if (!slotIndexes.isEmpty())
        {
            PickupLootCallback loot = game.getService(PickupLootCallback.class).withPickup(lootSource, slotIndexes);
            game.send(loot);
        }
        
        // Same teardown as backPressed: return to the hotkey page, forget the source and empty the
        // slot row.
        resizeListener.showPage(HotkeyScreen.class);
        lootSource = null;
        slotTable.reset();
        takeButton.setDisabled(false);
    }
    
    public void showLoot(NetworkIdComponent source, float currentWeight, float maxWeight, ArrayList<InventoryItem> loot)
    {
        lootSource = source;
        this.currentWeight = currentWeight;
        this.maxWeight = maxWeight;
        
        maxWeightLabel.setText(" / " + Settings.twoDecimalFormat.format(maxWeight));
        
        // Buttons from the previous loot are dropped before the new ones are built, so indexes
        // restart at 0.
        slots.clear();
        slotTable.reset();
        // Starts disabled; the refreshWeight call at the end sets the real state from the
        // preselected slots.
        takeButton.setDisabled(true);
        takeButton.setColor(Color.WHITE);
        
        for (int i = 0; i < loot.size(); i++)
        {
            LootSlotButton slot = new LootSlotButton(loot.get(i), i, game);
            slot.addListener(slotListener);
            slot.setShowCooldown(true);
            slot.setSelectable(true);
            
            if (slot.getItem() != null &&  slot.getItem().isSpecialSlot())
            {
                slot.setShowCount(true);
            }
            
            slots.add(slot);
            
            // Only the first slot has no left padding, so the 64-pixel slots end up 10 pixels
            // apart.
            if (i == 0)
            {
                slotTable.add(slot).size(64f);
            }
            else
            {
                slotTable.add(slot).size(64f).padLeft(10f);
            }
        }
        
        // For example, carrying 10 with a maximum of 20 fills half the bar; the buffer is reset
        // until refreshWeight adds the selection.
        capacityBar.setValue(currentWeight / maxWeight);
        capacityBar.setBufferValue(0f);
        
        refreshWeight();
        
        PlayerEmoteRequest emote = game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE);
        game.send(emote);
    }

    /**
     * Adds weight times quantity for each selected slot to currentWeight; a quantity of 1 or less
     * adds the item's weight once. Example: current 10, max 20, with selected items 1.5 x 3 and
     * 2.25 x 1 gives 16.75, so the buffer is 0.8375, shown in green, and Take is enabled. A total
     * of 20.5 would fill the buffer, turn it red and disable Take.
     */
    private void refreshWeight()
    {
        float weight = this.currentWeight;
        boolean hasSelection = false;
        
        for (LootSlotButton slot : slots)
        {
            if (slot.isSelected())
            {
                if (slot.getItem().getQuantity() > 1)
                {
                    weight += (slot.getItem().getWeight() * slot.getItem().getQuantity());
                }
                else
                {
                    weight += slot.getItem().getWeight();
                }
                
                hasSelection = true;
            }
        }
        
        // round to two decimal places
        weight = Precision.round(weight, 2);
        currentWeightLabel.setText(Settings.twoDecimalFormat.format(weight));
        
        // With nothing selected the Take button turns yellow and disabled, and the buffer is
        // cleared.
        if (!hasSelection)
        {
            capacityBar.setBufferValue(0f);
            takeButton.setDisabled(true);
            takeButton.setColor(Color.YELLOW);
            capacityBar.setBufferColor(Color.GREEN);
            currentWeightLabel.setColor(Color.WHITE);
        }
        else
        {
            if (weight > maxWeight)
            {
                capacityBar.setBufferValue(1f);
                takeButton.setDisabled(true);
                takeButton.setColor(Color.RED);
                capacityBar.setBufferColor(Color.RED);
                currentWeightLabel.setColor(Color.RED);
            }
            else
            {
                capacityBar.setBufferValue(weight / maxWeight);
                takeButton.setDisabled(false);
                takeButton.setColor(Color.GREEN);
                capacityBar.setBufferColor(Color.GREEN);
                currentWeightLabel.setColor(Color.GREEN);
            }
        }
    }
    
    @Override
    public void resize(int width, int height)
    {

    }
    
    /**
     * Closing leaves all loot unclaimed; Take is enabled again so the next showLoot starts from a
     * known state.
     */
    @Override
    public void backPressed()
    {
        resizeListener.showPage(HotkeyScreen.class);
        lootSource = null;
        slotTable.reset();
        takeButton.setDisabled(false);
    }
    
    /**
     * Returns true for the keys this dialog handles: Enter, numpad Enter and Space take the
     * selection, and Escape closes.
     */
    @Override
    public boolean keyDown(int keycode)
    {
        switch (keycode)
        {
            case Input.Keys.NUMPAD_ENTER:
            case Input.Keys.ENTER:
            case Input.Keys.SPACE:
                takeSelected();
                return true;
            case Input.Keys.ESCAPE:
                backPressed();
                return true;
            default:
                return false;
        }
    }
    
    /**
     * A slot button that starts selected, so by default all loot counts toward the weight until
     * the player deselects items.
     */
    private final class LootSlotButton extends ItemThumbButton
    {
        private int index;
        
        public LootSlotButton(InventoryItem item, int index, MirageClient client)
        {
            super(item, LootDialog.this.skin, client, false);
            
            this.index = index;
            setSelected(true);
        }
    }
}

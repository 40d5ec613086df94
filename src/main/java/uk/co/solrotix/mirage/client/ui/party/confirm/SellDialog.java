/*
 * Lets the player choose how many of one inventory item to sell, and asks for confirmation in two
 * steps before sending a sell action over the server connection. setItem(int, InventoryItem) must
 * run first. It stores the slot index and the item, sets the slider range and resets the ok button
 * to its yellow sell state. A first confirm turns the button red as a prompt. A second confirm
 * sends one sell action and hides the button, and the selling flag then stops back from leaving
 * the page. Moving the slider while the button is red returns it to yellow, so the new amount
 * needs its own confirmation.
 */
package uk.co.solrotix.mirage.client.ui.party.confirm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.itemflow.ItemSummaryTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.dialog.quantity.Screen2;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.SellScreen;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.shop.SellItemCallback;

public class SellDialog extends Screen2 {

    /**
     * Set once the sell action is sent, which blocks a second send and the back button until
     * setItem, or a slider change during the red prompt, clears it.
     */
    private boolean selling = false;
    private InventoryItem item;
    /**
     * Inventory slot index sent with the sell action alongside the item id.
     */
    private int index;

    public SellDialog(Stage stage, GameScreen gameScreen, MirageClient client) {
        super(stage, gameScreen, client);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets gameAssets, MirageClient client) {
        super.initialize(stage, skin, gameScreen, bundle, gameAssets, client);

        okButton.setColor(Color.YELLOW);
        okButton.setText(bundle.get("sell"));

        // Rebuilds the left pane from scratch so it holds only the item button, with a summary
        // table below it that is 170 wide and has no background of its own.
        leftPane.clear();

        leftPane.add(itemButton).size(90f).padTop(10f).padLeft(10f).padRight(10f);
        leftPane.row();
        itemSummary = new ItemSummaryTable(this.skin, bundle.get("no_item_selected"), this.game, false, true);
        itemSummary.setBackground((Drawable) null);
        itemSummary.setItem(null, null);
        leftPane.add(itemSummary).width(170f);

        quantitySlider.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // Slider events that arrive before setItem has supplied an item are ignored.
                if (item == null) return;

                // Both calls take the slider value cast to int, so with the slider at 3 the
                // summary shows the money and quantity for 3.
                itemSummary.updateMoney((int) quantitySlider.getValue());
                itemSummary.setQuantity((int) quantitySlider.getValue());

                // Changing the amount withdraws a pending confirmation
                if (okButton.getColor().equals(Color.RED)) {
                    selling = false;
                    okButton.setText(bundle.get("sell"));
                    okButton.setColor(Color.YELLOW);
                    okButton.setVisible(true);
                }
            }
        });
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient client) {

    }

    @Override
    protected final void confirm() {
        // Yellow means the player has not been asked yet: the first press only turns the button
        // into the red are-you-sure prompt and returns without sending.
        if (okButton.getColor().equals(Color.YELLOW)) {
            okButton.setText(settings.get("are_you_sure_question_exclamation"));
            okButton.setColor(Color.RED);
            return;
        }

        if (!selling) {
            selling = true;
            okButton.setText(settings.get("selling_dots"));
            okButton.setVisible(false);

            ServerConnection networkManager = game.getConnection();
            // The sell action carries the slot index, the item id and the slider amount truncated
            // to int.
            networkManager.send((Action) networkManager.<SellItemCallback>get(SellItemCallback.class).setSellDetails(index, item.getItemId(), (int) quantitySlider.getValue()));
        }
    }

    @Override
    public final void backPressed() {
        if (!selling) {
            resizeListener.showPage(SellScreen.class);
        }
    }

    @Override
    public final void setItem(InventoryItem selected) {
    }

    public final void setItem(int index, InventoryItem item) {
        this.index = index;
        this.item = item;

        this.titleLabel.setText(settings.format("selling_n", item.getItemName()));

        // With a stack of 5 the slider runs from 1 to 5 and starts at 1 below.
        int maxQuantity = item.getQuantity();
        quantitySlider.setRange(1, maxQuantity);

        quantitySlider.setValue(1);

        itemSummary.setItem(item, null);

        itemButton.setItem(item, skin);
        // For stackable items the thumbnail shows an override count of 1 to match the slider's
        // start, and the summary is set to 1 so the two agree.
        if (item.isStackable()) {
            itemButton.getItem().setQuantity(maxQuantity);
            itemButton.setOverrideCount(1);
            itemSummary.setQuantity(1);
        }

        // Clears any earlier sale state so a reused dialog starts again at the first confirmation
        // step.
        selling = false;
        okButton.setText(settings.get("sell"));
        okButton.setColor(Color.YELLOW);
        okButton.setVisible(true);

        resize((int) getWidth(), (int) getHeight());
    }
}

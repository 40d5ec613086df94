/*
 * Confirms taking an item out of the bank and sends one withdraw request through the client.
 * showItem prepares each use. It loads the item, stores its bank slot, resets the button to green
 * and caps the slider by both the stack size and a weight limit taken from the inventory panel.
 * Confirm sends the slot, item id and chosen count once and hides the button. The withdrawing flag
 * then stops back from returning to the bank screen.
 */
package uk.co.solrotix.mirage.client.ui.party.confirm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.dialog.quantity.Screen2;
import uk.co.solrotix.mirage.client.ui.screen.game.bank.BankScreen;
import uk.co.solrotix.mirage.client.ui.screen.game.equipment.InventoryScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw.WithdrawItemCallback;
import org.apache.commons.math3.util.Precision;

public class WithdrawDialog extends Screen2 {

    /**
     * Set when the request is sent and cleared only by showItem, so repeated presses send nothing
     * more.
     */
    private boolean withdrawing = false;
    private int slotIndex;

    public WithdrawDialog(Stage stage, GameScreen gameScreen, MirageClient client) {
        super(stage, gameScreen, client);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets gameAssets, MirageClient client) {
        super.initialize(stage, skin, gameScreen, bundle, gameAssets, client);
        titleLabel.setText(bundle.get("confirm_withdrawal"));
        okButton.setText(bundle.get("withdraw"));
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient client) {

    }

    @Override
    protected final void confirm() {
        if (!withdrawing) {
            withdrawing = true;
            okButton.setText(settings.get("withdrawing_dots"));
            okButton.setColor(Color.RED);
            okButton.setVisible(false);

            WithdrawItemCallback callback = game.getService(WithdrawItemCallback.class);
            // The amount sent is the item button's count, alongside the stored slot and the item
            // id.
            game.send(callback.withValues(slotIndex, this.itemButton.getItem().getItemId(), this.itemButton.getCount()));
        }
    }

    @Override
    public final void backPressed() {
        if (!withdrawing) {
            slotIndex = -1;
            resizeListener.showPage(BankScreen.class);
        }
    }

    @Override
    public final void setItem(InventoryItem item) {
    }

    public final void showItem(InventoryItem item, int slotIndex, float rarity) {
        // Calls the inherited setItem directly, because this class overrides the one-argument
        // setItem with an empty body.
        super.setItem(item);

        this.slotIndex = slotIndex;

        withdrawing = false;
        okButton.setText(settings.get("withdraw"));
        okButton.setColor(Color.GREEN);
        okButton.setVisible(true);

        // The side bar's inventory panel supplies the max weight used for the cap below.
        InventoryScreen stats = resizeListener.getTable(SideBar.class).getInventoryPanel();

        // Weightless items are limited only by their stack size
        int maxAmount;
        if (item.getWeight() <= 0f) {
            maxAmount = item.getQuantity();
        } else {
            // The rarity argument is subtracted from the panel's max weight, rounded to two
            // decimals, divided by the item weight and floored: a max of 50, rarity 2.5 and weight
            // 4 give 47.5 / 4 = 11.875, so 11.
            maxAmount = (int) Math.floor(Precision.round(stats.getMaxWeight() - rarity, 2) / item.getWeight());
        }

        // The slider's top is the smaller of the stack size and the weight limit, so a stack of 20
        // under the limit above allows at most 11.
        this.quantitySlider.setRange(1, Math.min(item.getQuantity(), maxAmount));
    }
}

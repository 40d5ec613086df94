/*
 * Quantity dialog that confirms depositing an inventory item into the bank. open loads the item
 * and bank snapshot, resets the buttons and limits the slider to between 1 and the item's
 * quantity. confirm sends one deposit request built from the snapshot's slots, the item's slot
 * index and the chosen count, then locks the dialog until the next open. setItem is overridden to
 * do nothing, so only open can load an item.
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
import uk.co.solrotix.mirage.client.ui.bank.BankWindow;
import uk.co.solrotix.mirage.client.ui.bank.BankSnapshot;
import uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem.DepositItemCallback;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class DepositConfirm extends Screen2 {

    /**
     * Set only by open and cleared after dispatch or cancel. confirm therefore relies on open
     * having been called first.
     */
    private BankSnapshot depositItem;
    /**
     * True from the first confirm until the next open; while set, both confirm and backPressed do
     * nothing.
     */
    private boolean depositing = false;

    public DepositConfirm(Stage stage, GameScreen screen, MirageClient client) {
        super(stage, screen, client);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssets assets, MirageClient client) {
        super.initialize(stage, skin, screen, bundle, assets, client);

        // set up ui
        titleLabel.setText(bundle.get("confirm_deposit"));
        okButton.setText(bundle.get("deposit"));
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen screen, MirageClient client) {
        // do nothing here
    }

    @Override
    protected final void confirm() {
        // avoid multiplicity
        if (!depositing) {
            // The flag is set before sending, so further clicks on the button cannot send a second
            // request.
            depositing = true;
            okButton.setText(settings.get("depositing_dots"));
            okButton.setColor(Color.RED);
            // Hiding cancel stops the user from leaving while the request is pending.
            cancelButton.setVisible(false);

            // dispatch event to deposit item into the bank
            game.send(game.getService(DepositItemCallback.class).setDepositRequest(
                    depositItem.slots,
                    itemButton.getItem().getSlotIndex(),
                    itemButton.getCount()));

            // destroy reference
            depositItem = null;
        }
    }

    @Override
    public final void backPressed() {
        // avoid multiplicity
        if (!depositing) {
            // Dropping the snapshot on cancel means a later confirm needs a fresh open.
            depositItem = null;
            resizeListener.showPage(BankWindow.class);
        }
    }

    @Override
    public final void setItem(InventoryItem item) {
        // empty implementation on this Dialog,
        // because it requires items to be sent
        // to it
    }

    public final void open(InventoryItem item, BankSnapshot snapshot) {
        // The parent's setItem is called directly because this class's own override ignores items.
        super.setItem(item);

        // set up ui
        depositItem = snapshot;
        // Resetting here lets the same dialog be reused after an earlier deposit left it locked.
        depositing = false;
        okButton.setText(settings.get("deposit"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);
        // The slider runs from 1 to the stack size; an item with quantity 5 allows counts 1 to 5.
        quantitySlider.setRange(1, item.getQuantity());
    }

}

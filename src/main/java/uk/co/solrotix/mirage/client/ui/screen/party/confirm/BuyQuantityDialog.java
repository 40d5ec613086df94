package uk.co.solrotix.mirage.client.ui.screen.party.confirm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.I18NBundle;

import org.apache.commons.math3.util.Precision;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.InventoryThumbButton;
import uk.co.solrotix.mirage.client.ui.component.itemflow.InventoryLayout;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.dialog.quantity.Screen2;
import uk.co.solrotix.mirage.client.ui.screen.game.shop.ShopScreen;
import uk.co.solrotix.mirage.shared.gamedata.ItemStock;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.game.bank.purchaseitem.PurchaseItemCallback;

public class BuyQuantityDialog extends Screen2 {
    private boolean _purchasing = false;
    private int _shopOfferId;
    private ItemStock _stock;

    public BuyQuantityDialog(Stage stage, GameScreen gameScreen, MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage,
                                    final Skin skin,
                                    final GameScreen gameScreen,
                                    final I18NBundle i18n,
                                    final GameAssets gameAssets,
                                    final MirageClient game) {
        super.initialize(stage, skin, gameScreen, i18n, gameAssets, game);

        // The button colour doubles as the confirmation state: green means no confirmation is
        // pending, and red means the next press sends the purchase. onConfirm and the slider
        // listener both read it.
        okButton.setColor(Color.GREEN);
        okButton.setText(i18n.get("buy"));

        // setup the top area
        leftPane.clear();

        // item preview button
        itemButton = new InventoryThumbButton(this.skin, this.game);
        itemButton.setSelected(true);
        leftPane.add(itemButton).size(90f).padTop(10f).padLeft(10f).padRight(10f);
        leftPane.row();

        // item details below the button
        itemSummary = new InventoryLayout(this.skin, i18n.get("no_item_selected"), this.game, false, true);
        itemSummary.setBackground((Drawable) null);
        itemSummary.setItem(null, null);

        leftPane.add(itemSummary).width(170f);

        quantitySlider.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent changeEvent, Actor actor) {
                // show the total weight
                if (_stock == null) {
                    // This runs before open has supplied a stock, so there is no weight to show
                    // yet.
                    return;
                }

                // interface: weight
                if (itemSummary.getWeightLabel() != null) {
                    // Each slider step is one whole stock lot. For example, weight 0.5 × lot size
                    // 10 × 3 lots shows "15.00 cap".
                    itemSummary.getWeightLabel().setText(Settings.twoDecimalFormat.format(
                            _stock.getBlueprint().getWeight() * _stock.getQuantity() * (int) quantitySlider.getValue()
                    ) + " cap");
                }

                ((InventoryLayout) itemSummary).
                        setQuantity((int) quantitySlider.getValue());

                // quantity changed: drop the pending confirmation
                if (okButton.getColor().equals(Color.RED)) {
                    // Any quantity change after the first press cancels the confirmation, so the
                    // player must confirm again for the new amount.
                    _purchasing = false;
                    okButton.setText(i18n.get("buy"));
                    okButton.setColor(Color.GREEN);
                    cancelButton.setVisible(true);
                }
            }
        });
    }

    @Override
    protected final void populate(ScreenManager screenManager,
                                  GameScreen gameScreen,
                                  MirageClient game) {
        // no dynamic content
    }

    @Override
    protected final void confirm() {
        // first press asks for confirmation
        if (okButton.getColor().equals(Color.GREEN)) {
            okButton.setText(settings.get("are_you_sure_question_exclamation"));
            okButton.setColor(Color.RED);
            return;
        }

        // issue purchase callback
        if (!_purchasing) {
            _purchasing = true;
            okButton.setText(settings.get("purchasing_dots"));
            // Hiding cancel matches onCancel, which ignores presses while _purchasing is set.
            cancelButton.setVisible(false);

            game.send(game.getService(PurchaseItemCallback.class).setPurchase(
                    _shopOfferId,
                    _stock.getStockId(),
                    (int) quantitySlider.getValue()
            ));
        }
    }

    @Override
    public final void backPressed() {
        // can't cancel while a purchase is in progress
        if (!_purchasing) {
            resizeListener.showPage(ShopScreen.class);
        }
    }

    public final void onItemSelected(InventoryItem selectedItem) {
        // no behaviour
    }

    /**
     * Opens the dialog for buying the given stock item.
     *
     * @param shopOfferId    The offer ID of the shop the transaction is being executed for
     * @param stock          The item the user can select to purchase.
     * @param gold           The remaining gold unit the party has to spend
     * @param remainingLimit Remaining weight of items that the party can carry.
     */
    public final void open(int shopOfferId, ItemStock stock, long gold, float remainingLimit) {
        this._shopOfferId = shopOfferId;
        this._stock = stock;

        // title
        this.titleLabel.setText(settings.format("purchasing_n", stock.getBlueprint().getName()));

        // number of items which can be purchased
        int limitQuantity = 1;

        // biggest quantity is limited by the most restrictive of: current weight or cost
        if (stock.getBlueprint().isStackable()) {
            // The maximum is the smaller of what the weight allows and what the gold allows. For
            // example, remaining 50, lot weight 0.5×10=5.00 gives 10; gold 300 at a restock price
            // of 40 gives 7; so the maximum is 7. Non-stackable items stay at 1.
            limitQuantity = Math.min(
                    (int) Math.floor(remainingLimit / Precision.round(stock.getBlueprint().getWeight() * stock.getQuantity(), 2)),
                    (int) Math.floor(gold / stock.getLastRestock())
            );
        }

        quantitySlider.setRange(1f, (float) limitQuantity);
        quantitySlider.setValue(1f); // default 1

        // item details
        ((InventoryLayout) itemSummary).setItem(stock, null);

        // item button
        final InventoryThumbButton itemButton = (InventoryThumbButton) this.itemButton;
        itemButton.setItem(stock, skin);

        // stackable items: show the maximum quantity
        if (itemButton.getItem().isStackable()) {
            // The thumbnail shows the maximum number of lots, not the current slider value.
            itemButton.getItem().setQuantity(limitQuantity);
            itemButton.setChargeMultiplier(stock.getQuantity());
            itemButton.setOverrideCount(1);
        }

        // default interface state
        _purchasing = false;
        okButton.setText(settings.get("buy"));
        okButton.setColor(Color.GREEN);
        cancelButton.setVisible(true);

        // resize to actual
        resize((int) getWidth(), (int) getHeight());
    }
}

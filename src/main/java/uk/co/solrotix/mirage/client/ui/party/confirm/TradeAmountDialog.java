/*
 * Asks how many of a traded item to offer and writes that count back onto a slot button in the
 * trade window. setButton has to run before confirm or backPressed, since both use the stored
 * button. It also loads that button's item into the inherited quantity controls. Confirm copies
 * the chosen count to the slot and back clears the slot; both then refresh the trade window's
 * offers and return to it.
 */
package uk.co.solrotix.mirage.client.ui.party.confirm;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ItemThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.dialog.quantity.Screen2;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.trade.TradeWindow;

public class TradeAmountDialog extends Screen2 {

    /**
     * Trade window slot whose override count this dialog sets; it is separate from the dialog's
     * own itemButton.
     */
    private ItemThumbButton button;

    public TradeAmountDialog(Stage stage, GameScreen gameScreen, MirageClient client) {
        super(stage, gameScreen, client);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets gameAssets, MirageClient client) {
        super.initialize(stage, skin, gameScreen, bundle, gameAssets, client);

        titleLabel.setText(bundle.get("select_amount_to_trade"));
        okButton.setColor(Color.GREEN);
        okButton.setText(bundle.get("ok"));
    }

    @Override
    protected final void confirm() {
        // The chosen amount is read from the dialog's item button count, and it is set on the slot
        // before refreshOffers runs, so the refresh sees the new amount.
        button.setOverrideCount(itemButton.getCount());

        TradeWindow tradeWindow = resizeListener.getTable(TradeWindow.class);
        tradeWindow.refreshOffers();
        resizeListener.showPage(tradeWindow);
    }

    /**
     * Passes the slot's item to the inherited setItem so the dialog's controls show that item.
     */
    public final void setButton(ItemThumbButton button) {
        this.button = button;
        setItem(button.getItem());
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient client) {
    }

    @Override
    public final void backPressed() {
        // Unchecks the slot as a click on it does, so it leaves the offer and the window counts the
        // offered items again; zeroes its count, then returns to the trade window.
        button.fire(new ChangeListener.ChangeEvent());
        button.setOverrideCount(0);

        TradeWindow tradeWindow = resizeListener.getTable(TradeWindow.class);
        tradeWindow.refreshOffers();
        resizeListener.showPage(tradeWindow);
    }

}

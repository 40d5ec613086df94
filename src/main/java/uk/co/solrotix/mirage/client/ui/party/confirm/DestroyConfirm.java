/*
 * Two-step dialog for destroying an inventory item in a chosen quantity. The first OK press only
 * turns the button from yellow to red and asks again. The second press sends one destroy request
 * with the item and count, then locks the dialog. setItem resets the dialog to the yellow first
 * step for each new item.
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
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.destroyitem.DestroyItemCallback;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

public class DestroyConfirm extends Screen2 {

    /**
     * Set once the destroy request is sent, and cleared only by setItem; while set, backPressed
     * does nothing.
     */
    private boolean destroying = false;

    public DestroyConfirm(Stage stage, GameScreen screen, MirageClient client) {
        super(stage, screen, client);
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen screen, I18NBundle bundle, GameAssets assets, MirageClient client) {
        super.initialize(stage, skin, screen, bundle, assets, client);

        // set up ui
        titleLabel.setText(bundle.get("are_you_sure_you_wish_to_destroy_this_item_question"));
        // Yellow marks the first, warning step, and confirm reads this colour to decide which step
        // it is on.
        okButton.setColor(Color.YELLOW);
        okButton.setText(bundle.get("destroy"));
    }

    @Override
    protected final void confirm() {
        // The button colour holds the step state: yellow means the warning has not yet been shown.
        // Once the button is red, a press either sends the request or, if one is already sent,
        // does nothing.
        if (okButton.getColor().equals(Color.YELLOW)) {
            okButton.setText(settings.get("are_you_sure_question_exclamation"));
            okButton.setColor(Color.RED);
        } else {
            // avoid multiplicity
            if (!destroying) {
                // The flag is set before sending, so repeated presses on the red button send only
                // one request.
                destroying = true;
                okButton.setText(settings.get("destroying_dots"));
                // Hidden while the request is pending. backPressed also does nothing in that state.
                cancelButton.setVisible(false);

                // dispatch event to destroy item from inventory
                game.send(game.getService(DestroyItemCallback.class).populate(itemButton.getItem(),
                        itemButton.getCount()));
            }
        }
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen screen, MirageClient client) {
        // do nothing here
    }

    @Override
    public final void backPressed() {
        // avoid multiplicity
        if (!destroying) {
            // Back returns to the side bar only while no destroy request is pending.
            resizeListener.showPage(SideBar.class);
        }
    }

    @Override
    public final void setItem(InventoryItem item) {
        super.setItem(item);
        // Clearing the flag and restoring yellow restarts the two-step sequence for each item
        // loaded.
        destroying = false;
        okButton.setText(settings.get("destroy"));
        okButton.setColor(Color.YELLOW);
        cancelButton.setVisible(true);
    }
}

/*
 * Builds a scrollable purchase-history screen with a header title, a scroll area and a footer back
 * button, and fills the scroll area in two phases. When the screen is attached to the stage it
 * shows a waiting label and sends a purchases request. populateHistory later rebuilds the list
 * from the response, creating one PurchaseButton per purchase and keeping each in purchaseButtons.
 * A StateTarget event handler registered in populate finds those buttons by purchase token and
 * swaps in the updated purchase. The back button and backPressed both return to the screen given
 * through setTarget, so setTarget must be called before the user can go back.
 */
package uk.co.solrotix.mirage.client.ui.purchases;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.billing.PurchaseCallback;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.button.PurchaseButton;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.panel.state.StateTarget;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;
import uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay.GetGooglePlayPurchasesCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.googleplay.GetGooglePlayPurchasesResponse;

public class PurchaseHistoryScreen extends ScreenTable {
    private static final Logger logger = LoggerFactory.getLogger(PurchaseHistoryScreen.class);
    /**
     * Holds the buttons shown in historyTable, in response order. It is cleared together with the
     * table on each rebuild, so token lookups only see the current rows.
     */
    private final ArrayList<PurchaseButton> purchaseButtons = new ArrayList<>();
    /**
     * Screen shown by backPressed; it stays null until setTarget is called.
     */
    private ScreenTable target;
    private Table historyTable;

    public PurchaseHistoryScreen(Stage stage, GameScreen screens, MirageClient client) {
        super(stage, screens, client);
    }

    /**
     * Returns this so the target can be set in the same expression that creates or shows the
     * screen.
     */
    public final PurchaseHistoryScreen setTarget(ScreenTable target) {
        this.target = target;
        return this;
    }

    @Override
    protected final void initialize(Stage stage, Skin skin, GameScreen screens, I18NBundle bundle, GameAssets assets, MirageClient client) {
        this.setBackground("translucent-pane-borderless");
        Table header = new Table(skin);
        header.setBackground("translucent-pane-bottom-border");
        header.pad(10.0F);
        // The header, scroll pane and footer are added as three rows; only the scroll pane expands
        // vertically, so it takes all the height left between the fixed header and footer.
        this.add(header).expandX().fillX();
        this.row();
        Label title = new Label(bundle.get("purchase_history"), skin);
        title.setColor(Color.YELLOW);
        header.add(title);
        this.historyTable = new Table(skin);
        this.historyTable.top().pad(10.0F);
        ScrollPane scrollPane = new ScrollPane(this.historyTable, skin, "android");
        // Only horizontal scrolling is disabled, so the rows are held to the pane's width and
        // wrapped labels grow downward and scroll vertically.
        scrollPane.setScrollingDisabled(true, false);
        this.add(scrollPane).expand().fill();
        this.row();
        Table footer = new Table(skin);
        footer.setBackground("translucent-pane-top-border");
        footer.pad(10.0F);
        this.add(footer).expandX().fillX();
        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                PurchaseHistoryScreen.this.backPressed();
            }
        });
        footer.add(backButton).expandX().left();
    }

    @Override
    protected final void populate(ScreenManager screenManager, GameScreen screens, MirageClient client) {
        // Every button whose purchase has the same token as the event's purchase gets the new
        // object, so duplicate rows are all updated. An event with a null target is ignored, and
        // each button's stored purchase must have a non-null token for the comparison.
        screenManager.showScreen(StateTarget.class, (EventHandler<StateTarget>) event -> {
            GooglePlayPurchase purchase = event.getTarget();
            if (purchase != null) {
                for (PurchaseButton button : this.purchaseButtons) {
                    if (button.getPurchase().getToken().equals(purchase.getToken())) {
                        button.setPurchase(purchase);
                    }
                }
            }
        });
    }

    /**
     * Clears the button list and the table first, so calling this again for a fresh response
     * replaces the rows instead of appending them. Rows are laid out in order: the redeem heading
     * and description, the check button, the history heading and description, then one full-width
     * button per purchase.
     */
    public final void populateHistory(GetGooglePlayPurchasesResponse response) {
        this.purchaseButtons.clear();
        this.historyTable.clear();
        Label label;
        (label = new Label(this.settings.get("redeem_purchases"), this.skin)).setColor(Color.SKY);
        this.historyTable.add(label).padBottom(10.0F).left().row();
        (label = new Label(this.settings.get("redeem_purchases_description"), this.skin)).setWrap(true);
        this.historyTable.add(label).expandX().fillX().left().padBottom(10.0F).row();
        SizedButton checkButton = new SizedButton(this.settings.get("check_device_purchases"), this.skin);
        checkButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // There are three outcomes. A non-Android platform type gets a message that
                // purchases can only be redeemed on Android. When the client reports isAndroid, a
                // wait dialog without a cancel option opens. Otherwise a message says the store
                // cannot be reached, which happens when the platform type is Android but isAndroid
                // is false.
                if (PurchaseHistoryScreen.this.game.getPlatformType() != Application.ApplicationType.Android) {
                    PurchaseHistoryScreen.this.resizeListener.showPage(PurchaseHistoryScreen.this.resizeListener.getTable(MessageDialog.class).showMessage(PurchaseHistoryScreen.this.settings.get("check_device_purchases"), PurchaseHistoryScreen.this.settings.get("purchases_can_only_be_redeemed_on_android"), PurchaseHistoryScreen.this));
                } else if (PurchaseHistoryScreen.this.game.isAndroid()) {
                    PurchaseHistoryScreen.this.resizeListener.showPage(PurchaseHistoryScreen.this.resizeListener.getTable(WaitDialog.class).showMessageWithoutCancel(PurchaseHistoryScreen.this.settings.get("checking_purchases_dots"), PurchaseHistoryScreen.this, false));
                    PurchaseHistoryScreen.this.game.getPlatform();
                } else {
                    PurchaseHistoryScreen.this.resizeListener.showPage(PurchaseHistoryScreen.this.resizeListener.getTable(MessageDialog.class).showMessage(PurchaseHistoryScreen.this.settings.get("check_device_purchases"), PurchaseHistoryScreen.this.settings.get("unable_to_connect_to_play_store"), PurchaseHistoryScreen.this));
                }
            }
        });
        this.historyTable.add(checkButton).padBottom(10.0F).row();
        (label = new Label(this.settings.get("history"), this.skin)).setColor(Color.SKY);
        this.historyTable.add(label).padBottom(10.0F).left().row();
        (label = new Label(this.settings.get("history_description"), this.skin)).setWrap(true);
        this.historyTable.add(label).expandX().fillX().left().padBottom(10.0F).row();
        // Each list element is fetched by index and cast to GooglePlayPurchase. An empty list
        // leaves only the headings and the check button.
        for (int i = 0; i < response.getGooglePlayStorePurchaseDTOS().size(); i++) {
            GooglePlayPurchase purchase = (GooglePlayPurchase) response.getGooglePlayStorePurchaseDTOS().get(i);
            PurchaseButton button = new PurchaseButton(this.skin, purchase, this.game);
            this.historyTable.add(button).expandX().fillX().padBottom(10.0F).row();
            this.purchaseButtons.add(button);
            // Purchases that are not yet consumed, or consumed but not yet fulfilled, are checked again
            if (this.game.isAndroid() && !purchase.getOrderNumber().isEmpty()
                    && (purchase.getPurchaseState() == 0 && purchase.getConsumptionState() == 0
                    || purchase.getPurchaseState() == 0 && purchase.getConsumptionState() == 1 && !purchase.isFulfilled())) {
                this.game.getPlatform();
                // Only a successful result replaces the button's purchase; a failed one leaves the
                // row as it was.
                PurchaseCallback callback = (updated, success) -> {
                    if (success) {
                        button.setPurchase(updated);
                    }
                };
            }
        }
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    protected final void attachToStage(Stage stage) {
        // Each time the screen is attached, any previous rows are replaced by a single expanded
        // waiting label. This keeps an old list from showing while the new request is pending.
        this.historyTable.clear();
        this.historyTable.add(new Label(this.settings.get("please_wait_dots"), this.skin)).expand();
        MirageClient client = this.game;
        // The request object comes from the client's service lookup, and it is sent with the
        // account id -1.
        GetGooglePlayPurchasesCallback action = this.game.getService(GetGooglePlayPurchasesCallback.class);
        client.send(action.withAccountId(-1));
    }

    @Override
    public final boolean keyDown(int value) {
        // Returns false so that key presses are never consumed by this screen.
        return false;
    }

    @Override
    public final void backPressed() {
        // Shows the stored target; if setTarget was never called, this passes null to showPage.
        this.resizeListener.showPage(this.target);
    }
}

/*
 * Shows one Google Play purchase as a clickable row with the product's icon and name, purchase
 * date, order number and a coloured status label. A click on a completed but not yet consumed
 * purchase starts a purchase check. The purchase field is shared: setPurchase replaces it and
 * rebuilds the row's children, and the change listener reads whichever purchase is current when
 * the click arrives. Clicks become change events, which this row's own change listener handles
 * alongside any outside listener.
 */
package uk.co.solrotix.mirage.client.ui.component.button;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Pools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.billing.PurchaseCheckListener;
import uk.co.solrotix.mirage.client.ui.component.hover.HandCursorListener;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.game.supporter.purchases.PurchasesScreen;
import uk.co.solrotix.mirage.shared.game.ScrollItem;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;

public final class PurchaseButton extends Table {

    /**
     * Kept for icon lookup and the platform check in setPurchase, and for the dialogs in the click
     * handler.
     */
    private final MirageClient client;
    @Getter
    private GooglePlayPurchase purchase;

    public PurchaseButton(Skin skin, GooglePlayPurchase purchase, MirageClient client) {
        super(skin);
        this.client = client;
        this.setBackground("square-button");
        this.setTouchable(Touchable.enabled);

        // Clicks are re-fired as change events so the table can be used like a button.
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                ChangeListener.ChangeEvent pooled = Pools.obtain(ChangeListener.ChangeEvent.class);
                fire(pooled);
                Pools.free(pooled);
            }
        });


        addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {


                // Acts only for a present purchase with a non-empty order number and purchase
                // state 0, the state whose rows setPurchase labels REDEEMED, UNREDEEMED or NOT
                // CONSUMED. Cancelled (1) and awaiting-payment (2) rows ignore clicks.
                if (purchase != null && !purchase.getOrderNumber().isEmpty() && purchase.getPurchaseState() == 0) {
                    // With consumption state 1 nothing happens, so the check runs for NOT CONSUMED
                    // rows and for REDEEMED rows whose consumption state is not 1.
                    if (purchase.getConsumptionState() != 1) {
                        I18NBundle bundle = (I18NBundle) client.getAssetManager().get("i18n/bundle");
                        if (client.isAndroid()) {
                            final GameScreen screen = client.getGameScreen();
                            // On Android, a wait dialog with no cancel button is shown first, with
                            // the purchases screen table passed along, and then the client is
                            // asked to query purchases.
                            WaitDialog baseDialog = screen.getTable(WaitDialog.class);
                            screen.showPage(baseDialog.showMessageWithoutCancel(bundle.get("checking_purchases_dots"),
                                    screen.getTable(PurchasesScreen.class), false
                            ));

                            client.queryPurchases();
                            GooglePlayPurchase pendingPurchase = purchase;
                            PurchaseCheckListener purchaseCheckListener = (checkedPurchase, redeemed) -> {
                                String message = "";
                                if (redeemed) {
                                    message = bundle.format("number_unredeemed_purchases_found_check_device", 1);
                                } else {
                                    message = bundle.get("no_unredeemed_purchases_found_on_device");
                                }

                                screen.showPage(screen.getTable(MessageDialog.class).showMessage(bundle.get("check_device_purchases"), message,
                                        screen.getTable(PurchasesScreen.class)));
                            };
                        } else {
                            // Off Android, no query is made; a message dialog shows the
                            // unable-to-connect text, with the purchases screen table passed
                            // along.
                            final GameScreen screen = client.getGameScreen();
                            screen.showPage(screen.getTable(MessageDialog.class).showMessage(bundle.get("check_device_purchases"), bundle.get("unable_to_connect_to_play_store"), screen.getTable(PurchasesScreen.class)));
                        }

                    }
                }
            }
        });

        setPurchase(purchase);
    }

    public void setPurchase(GooglePlayPurchase purchase) {
        this.purchase = purchase;
        final Skin skin = getSkin();
        // Children are cleared before the null and unknown-product checks, so either case leaves
        // an empty row rather than the previous purchase's content.
        this.clearChildren();
        if (purchase == null) return;

        // fromKey maps the product id to a shop item; a null result ends the rebuild with the row
        // already cleared.
        ScrollItem scrollItem = ScrollItem.fromKey(purchase.getProductId());
        if (scrollItem == null) return;
        Image itemImage = new Image(client.getAssetManager().getIcon(scrollItem.getIcon()));
        this.add(itemImage).size(32).padLeft(10);
        Label itemTitle = new Label(scrollItem.getName(), skin);
        this.add(itemTitle).fillY().expandY();
        Calendar purchaseTime = Calendar.getInstance();

        purchaseTime.setTimeInMillis(purchase.getPurchaseTimeMillis());
        // SHORT date style of the default locale, applied to the purchase time in the default time
        // zone.
        DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT);
        String d2 = dateFormat.format(purchaseTime.getTime());
        Label purchaseTimeLabel = new Label(d2, skin);
        // Color.add sums each channel and clamps it to 1. Pink (about 1, 0.41, 0.71) plus green
        // (0, 1, 0) gives about (1, 1, 0.71), a pale yellow.
        purchaseTimeLabel.setColor(new Color(Color.PINK).add(Color.GREEN));

        Label purchaseStateLabel = new Label("", skin);
        // Any state other than 0, 1 or 2 leaves this label with empty text and its default colour.
        switch (purchase.getPurchaseState()) {
            case 1:
                purchaseStateLabel.setText("CANCELLED");
                purchaseStateLabel.setColor(Color.RED);
                break;
            case 2:
                purchaseStateLabel.setText("AWAITING PAYMENT");
                purchaseStateLabel.setColor(Color.YELLOW);
                break;
            case 0:
                if (purchase.isRedeemed()) {
                    purchaseStateLabel.setColor(Color.GREEN);
                    purchaseStateLabel.setText("REDEEMED");
                } else {
                    if (purchase.getConsumptionState() == 1) {
                        purchaseStateLabel.setColor(Color.YELLOW);
                        purchaseStateLabel.setText("UNREDEEMED");
                        // Only the UNREDEEMED state gets the desktop hand cursor. The listener is
                        // added to the row itself, so clearChildren on a later setPurchase does
                        // not remove it.
                        if (client.getPlatformType() == Application.ApplicationType.Desktop)
                            this.addListener(new HandCursorListener(Cursor.SystemCursor.Hand));
                    } else {
                        purchaseStateLabel.setColor(Color.YELLOW);
                        purchaseStateLabel.setText("NOT CONSUMED");
                    }
                }
                break;
        }

        Label purchaseNumberLabel = new Label(purchase.getOrderNumber(), skin);
        purchaseNumberLabel.setColor(Color.LIGHT_GRAY);

        Table content = new Table();
        content.add(itemTitle).fillY().expandY();
        content.add(purchaseTimeLabel).padLeft(10).fillY().expandX().expandY().right();

        Table content2 = new Table();
        content2.add(purchaseNumberLabel).fillY().expandY();
        content2.add(purchaseStateLabel).padLeft(10).fillY().expandX().expandY().right();


        // Two stacked rows: title and date above, order number and status below, each pushing its
        // second label to the right edge.
        Table contentB = new Table();
        contentB.add(content).expandX().fillX().row();
        contentB.add(content2).expandX().fillX();

        this.add(contentB).padLeft(15).expand().fill().padRight(10);

    }
}

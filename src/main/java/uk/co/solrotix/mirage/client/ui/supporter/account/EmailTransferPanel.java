/*
 * Shows a pending email address change on a scene2d table, using one of two layouts that
 * showTransfer picks from the expiry value. Both layouts show a heading, a wrapped description and
 * the old and new addresses joined by an arrow. Both also have a cancel button that asks for
 * confirmation before sending a CancelEmailAddressChangeCallback service request. The unconfirmed
 * layout adds a button that resends the confirmation, and the active layout shows the expiry as a
 * date instead. Each server request first puts a wait page on the game screen.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.ButtonColumn;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.actionbar.ConfirmDialog;
import uk.co.solrotix.mirage.shared.protocol.game.bank.cancelemailchange.CancelEmailAddressChangeCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.email.ResendEmailChangeConfirmationCallback;

/**
 * Content is built only by showTransfer; the constructor just stores its arguments, so the panel
 * is empty until then.
 */
public final class EmailTransferPanel extends Table implements MetaPaths {

    final MirageClient client;
    final I18NBundle bundle;
    private final Stage stage;

    public EmailTransferPanel(final MirageClient client, final Skin skin, final I18NBundle bundle, final Stage stage) {
        super(skin);

        this.client = client;
        this.bundle = bundle;
        this.stage = stage;
    }

    /**
     * Any expiry other than -1, including 0 or other negative values, takes the active branch and
     * is shown as a date. The method returns the panel so the call can be chained.
     */
    public EmailTransferPanel showTransfer(final String fromEmail, final String toEmail, final long expiry) {
        // an expiry of -1 marks a transfer that has not been confirmed yet
        if (expiry == -1L) {
            // Clearing removes any layout from an earlier call, so the rows are not appended a
            // second time.
            clear();

            final GameScreen screen = client.getGameScreen();

            final Skin skin = getSkin();

            final Label lh;
            lh = new Label(
                    bundle.get("unconfirmed_email_transfer_exclamation"),
                    skin
            );
            lh.setColor(Color.SKY);

            final Label l1;
            l1 = new Label(
                    bundle.get("unconfirmed_email_transfer_description"),
                    skin
            );
            l1.setWrap(true);

            final Label l2, la, l3;
            l2 = new Label(fromEmail, skin);
            l2.setColor(Color.YELLOW);

            la = new Label(">>", skin);
            la.setColor(Color.LIGHT_GRAY);

            l3 = new Label(toEmail, skin);
            l3.setColor(Color.YELLOW);

            // A nested table keeps the old address, the arrow and the new address on one row with
            // 5-unit gaps, independent of the outer table's columns.
            final Table flow = new Table(skin);
            flow.add(l2)
                    .padRight(5f);
            flow.add(la)
                    .padRight(5f);
            flow.add(l3);

            final SizedButton b1;
            b1 = new SizedButton(
                    bundle.get("cancel_transfer"),
                    skin
            );
            b1.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // The ConfirmDialog is a shared table fetched from the screen. show configures
                    // it with the title, the text, the account screen and the callback, and
                    // returns the dialog that is then shown.
                    final ConfirmDialog dialog = screen.getTable(ConfirmDialog.class);

                    final ConfirmDialog shown = dialog.show(
                            bundle.get("cancel_email_transfer"),
                            bundle.get("cancel_email_transfer_description"),
                            screen.getTable(SupporterAccountScreen.class),
                            () -> {
                                // The callback swaps in the wait page first and then sends the
                                // cancel request, which it looks up through the client's service
                                // registry.
                                screen.showPage(screen.getTable(WaitDialog.class).showMessage(
                                        bundle.get("cancel_email_transfer"),
                                        screen.getTable(SupporterAccountScreen.class)
                                ));

                                client.send(
                                        client.getService(
                                                CancelEmailAddressChangeCallback.class
                                        )
                                );
                            }
                    );
                    shown.setOkText(bundle.get("confirm"));
                    shown.setCancelText(bundle.get("back"));
                    // Closing on OK is turned off, which leaves the page change after confirmation
                    // to the callback's own showPage call.
                    shown.setCloseOnOk(false);

                    screen.showPage(shown);
                }
            });

            final SizedButton b2;
            b2 = new SizedButton(
                    bundle.get("resend_confirmation"),
                    skin
            );
            b2.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    // Resending has no confirmation step: the wait page is shown at once and the
                    // resend request follows.
                    screen.showPage(screen.getTable(WaitDialog.class).showMessage(
                            bundle.get("email_transfer_confirmation"),
                            screen.getTable(SupporterAccountScreen.class)
                    ));

                    client.send(
                            client.getService(
                                    ResendEmailChangeConfirmationCallback.class
                            )
                    );
                }
            });

            // ButtonColumn lays out the cancel and resend buttons together, and the column is
            // added as a single cell below the addresses.
            final ButtonColumn buttons = new ButtonColumn();
            buttons.layoutButtons(b1, b2);

            add(lh)
                    .padBottom(10f)
                    .left()
                    .row();
            add(l1)
                    .expandX()
                    .fillX()
                    .left()
                    .padBottom(10f)
                    .row();
            add(flow)
                    .padBottom(10f)
                    .row();
            add(buttons);
        } else {
            // The active layout has no resend button. Instead it adds a row with the expiry date
            // between the addresses and the cancel button.
            final GameScreen screen = client.getGameScreen();

            final Skin skin = getSkin();

            final Label lh;
            lh = new Label(
                    bundle.get("active_email_transfer_exclamation"),
                    skin
            );
            lh.setColor(Color.SKY);

            final Label l1;
            l1 = new Label(
                    bundle.get("active_email_transfer_description"),
                    skin
            );
            l1.setWrap(true);

            final Label l2, la, l3;
            l2 = new Label(fromEmail, skin);
            l2.setColor(Color.YELLOW);

            la = new Label(">>", skin);
            la.setColor(Color.LIGHT_GRAY);

            l3 = new Label(toEmail, skin);
            l3.setColor(Color.YELLOW);

            final Table flow = new Table(skin);
            flow.add(l2)
                    .padRight(5f);
            flow.add(la)
                    .padRight(5f);
            flow.add(l3);

            // expiry is read as milliseconds since the epoch and formatted in the default time
            // zone. For example, 86400000 with a UTC default gives 02/01/1970 00:00.
            final Label l4 = new Label(
                    new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(expiry)),
                    skin
            );
            l4.setColor(Color.GREEN);

            final SizedButton b1 = new SizedButton(
                    bundle.get("cancel_transfer"),
                    skin
            );
            // This is the same confirm-then-cancel flow as the unconfirmed layout's cancel button,
            // built separately for this branch.
            b1.addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {
                    final ConfirmDialog dialog = screen.getTable(ConfirmDialog.class);

                    final ConfirmDialog shown = dialog.show(
                            bundle.get("cancel_email_transfer"),
                            bundle.get("cancel_email_transfer_description"),
                            screen.getTable(SupporterAccountScreen.class),
                            () -> {
                                screen.showPage(screen.getTable(WaitDialog.class).showMessage(
                                        bundle.get("cancel_email_transfer"),
                                        screen.getTable(SupporterAccountScreen.class)
                                ));

                                client.send(
                                        client.getService(
                                                CancelEmailAddressChangeCallback.class
                                        )
                                );
                            }
                    );
                    shown.setOkText(bundle.get("confirm"));
                    shown.setCancelText(bundle.get("back"));
                    shown.setCloseOnOk(false);

                    screen.showPage(shown);
                }
            });


            add(lh)
                    .padBottom(10f)
                    .left()
                    .row();
            add(l1)
                    .expandX()
                    .fillX()
                    .left()
                    .padBottom(10f)
                    .row();
            add(flow)
                    .padBottom(10f)
                    .row();
            add(l4)
                    .padBottom(10f)
                    .row();
            // The cancel button is added on its own, since this layout has no second button to put
            // in a column.
            add(b1);
        }

        return this;
    }
}

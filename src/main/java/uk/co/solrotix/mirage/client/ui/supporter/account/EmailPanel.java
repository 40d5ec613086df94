/*
 * Builds the account registration section from an e-mail address, an address awaiting verification
 * and a verified flag, all supplied by the caller. buildEmail clears the table, then adds a title,
 * a description chosen by the flag, and a row pairing the address with a green verified or red
 * unverified tag. When pendingEmail is non-empty it stops there and adds no buttons. Otherwise it
 * adds a resend-verification button for unverified accounts and then a change-email button. The
 * resend button shows a wait message and sends the resend service through the client, while the
 * change-email button only opens its dialog.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.account.ChangeEmailDialog;
import uk.co.solrotix.mirage.shared.protocol.game.bank.resendemailverification.ResendEmailVerificationCallback;

/**
 * Account panel showing the registered e-mail address and its verification state.
 */
public final class EmailPanel
        extends Table
        implements MetaPaths {

    /** Client. */
    private final MirageClient client;

    /** Message bundle. */
    private final I18NBundle bundle;


    /**
     * {@code EmailPanel} constructor.
     *
     * @param client The {@link MirageClient} instance.
     * @param skin UI skin.
     * @param bundle I18N message bundle.
     */
    public EmailPanel(final MirageClient client,
                      final Skin skin,
                      final I18NBundle bundle) {
        super(skin);
        this.client = client;
        this.bundle = bundle;
    }

    /**
     * Builds and populates this {@code Table} instance.
     *
     * @param email Current email address.
     * @param pendingEmail New email address awaiting verification.
     * @param verified E-mail address verified?
     * @return This {@code Table} for method chaining.
     */
    public EmailPanel buildEmail(final String email,
                                 final String pendingEmail,
                                 final boolean verified) {
        // Clearing first lets the caller rebuild with new address data without old rows remaining.
        clear();
        final GameScreen gameScreen =
                this.client.getGameScreen();
        final Skin skin = getSkin();

        {   // Title //
            final Label label = new Label(this.bundle.get("account_registration"),
                                          skin);
            label.setColor(Color.SKY);
            add(label).padBottom(10F).left().row();
        }

        // Only the description key depends on verified; both branches lay out the label in the
        // same way.
        if (true == verified) {
            final Label label = new Label(this.bundle.get("your_account_is_verified_description"),
                                          skin);
            label.setWrap(true);
            add(label).expandX().fillX().left().padBottom(10F).row();
        } else {
            final Label label = new Label(this.bundle.get("your_account_is_unverified_description"),
                                          skin);
            label.setWrap(true);
            add(label).expandX().fillX().left().padBottom(10F).row();
        }

        {   // Email //
            // The address is shown exactly as passed; with verified true, the row reads the
            // address in yellow followed by the verified_caps text in green.
            final Label authorisedDataLabel = new Label(email,
                                                        skin);
            authorisedDataLabel.setColor(Color.YELLOW);
            final Label verifiedLabel = new Label((true == verified) ? this.bundle.get("verified_caps") : this.bundle.get("unverified_caps"),
                                                  skin);
            verifiedLabel.setColor((true == verified) ? Color.GREEN : Color.RED);

            // A nested table keeps the address and its tag on one line, 5 pixels apart, inside a
            // single cell of the outer table.
            final Table askAddressTable =
                    new Table(skin);
            askAddressTable.add(authorisedDataLabel).padRight(5F);
            askAddressTable.add(verifiedLabel);

            add(askAddressTable).padBottom(15F).row();
        }

        // Currently awaiting verification
        if (!pendingEmail.isEmpty()) {
            return this;
        }

        // Resend is offered only to an unverified account with nothing pending; a verified account
        // reaches only the change-email button.
        if (false == verified) {
            final SizedButton button =
                    new SizedButton(this.bundle.get("resend_verification"),
                                     skin);
            button.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event,
                                    final Actor actor) {
                    // The wait message goes up before the request is sent, with the supporter
                    // account screen table handed to showMessage.
                    gameScreen.showPage(gameScreen.getTable(WaitDialog.class).showMessage(EmailPanel.this.bundle.get("email_verification"),
                                                                                 gameScreen.getTable(SupporterAccountScreen.class)));
                    // getService supplies the resend service object for this class and client.send
                    // dispatches it; no fields are set on it before sending.
                    EmailPanel.this.client.send(EmailPanel.this.client.getService(ResendEmailVerificationCallback.class));
                }
            });
            add(button).padBottom(10F).row();
        }

        {   // Change Email //
            final SizedButton button =
                    new SizedButton(this.bundle.get("change_email"),
                                     skin);
            button.addListener(new ChangeListener() {

                @Override
                public void changed(final ChangeEvent event,
                                    final Actor actor) {
                    // The dialog is looked up from the game screen at click time and shown as a
                    // page; nothing from this panel is passed to it.
                    final ChangeEmailDialog changeEmailDialog =
                            gameScreen.getTable(ChangeEmailDialog.class);
                    gameScreen.showPage(changeEmailDialog);
                }
            });
            add(button).row();
        }

        return this;
    }

}

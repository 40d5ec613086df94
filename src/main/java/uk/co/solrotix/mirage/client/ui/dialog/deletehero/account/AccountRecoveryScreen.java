/*
 * Builds a dialog page where the user types an email address to ask the server for a password
 * reset. Each keystroke recolours the email field and the Request button through
 * updateButtonColors, and submit reads the button's colour as its validity flag. An accepted
 * address is placed in a RequestPasswordResetCallback action, which becomes the connection's
 * initial action before the connection runs on a new thread. Back returns to LoginScreen with the
 * saved account. build must run first, since the other methods dereference the fields it creates.
 */
package uk.co.solrotix.mirage.client.ui.dialog.deletehero.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.deletehero.Dialog;
import uk.co.solrotix.mirage.client.ui.deletehero.LoginScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.shared.protocol.messages.server.passwordreset.RequestPasswordResetCallback;
import uk.co.solrotix.mirage.shared.UfSAgJGtnU4FPx.InputValidator;

public final class AccountRecoveryScreen extends
        Dialog {

    private TabbableTextField emailField;
    /**
     * Its colour is the state that submit checks, so anything that recolours it changes whether a
     * request can be sent.
     */
    private SizedButton requestButton;

    public AccountRecoveryScreen(MirageClient client) {
        super(client);
    }

    @Override
    public void build(final I18NBundle bundle, final Skin skin, final MirageClient client) {
        Table topPane = new Table(skin);
        topPane.setBackground("translucent-pane-bottom-border");
        topPane.pad(10f);

        final Label label = new Label(bundle.get("request_account_recovery"), skin);
        label.setColor(Color.YELLOW);
        topPane.add(label);

        add(topPane).expandX().fillX();
        row();

        final Table middlePane = new Table(skin);
        middlePane.setBackground("translucent-pane");
        middlePane.pad(5f);

        add(middlePane).expand();
        row();

        final Table innerPane = new Table(skin);
        // Column 0 holds the right-aligned labels and column 1 the 200 by 40 email field.
        innerPane.columnDefaults(0).pad(5f).height(40f);
        innerPane.columnDefaults(1).pad(5f).size(200f, 40f);

        middlePane.add(innerPane);
        middlePane.row();

        {
            final Label label2 = new Label(bundle.get("email"), skin);
            label2.setAlignment(Align.right);
            innerPane.add(label2);

            emailField = new TabbableTextField("", skin);
            // Matches the limit of 50 passed to InputValidator.isValid in updateButtonColors.
            emailField.setMaxLength(50);
            // With focus traversal off, a tab keystroke stays in this field and reaches the
            // listener below, where it acts like Enter.
            emailField.setFocusTraversal(false);
            emailField.setTextFieldListener(new TextField.TextFieldListener() {
                public void keyTyped(final TextField textField, final char key) {
                    // Colours are refreshed before submit so that its colour check sees the text
                    // including this keystroke.
                    updateButtonColors();
                    // 9 is the tab character.
                    if (key == '\r' || key == '\n' || key == 9) {
                        submit();
                    }
                }
            });
            innerPane.add(emailField);
        }

        final Table bottomPane = new Table(skin);
        bottomPane.setBackground("translucent-pane-top-border");
        bottomPane.pad(10f);
        add(bottomPane).expandX().fillX();

        {
            final SizedButton button = new SizedButton(bundle.get("back"), skin);
            button.addListener(new ChangeListener() {
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    proceed();
                }
            });
            bottomPane.add(button).expandX().left();
        }
        {
            requestButton = new SizedButton(bundle.get("request"), skin);
            requestButton.setColor(Color.YELLOW);
            requestButton.addListener(new ChangeListener() {
                public void changed(final ChangeEvent changeEvent, final Actor actor) {
                    submit();
                }
            });
            bottomPane.add(requestButton).expandX().right();
        }

        // Sets the starting colours from the empty field, so the Request button begins white.
        updateButtonColors();
    }

    /**
     * There are three states: empty text gives white, text that InputValidator.isValid accepts
     * with limit 50 gives green, and any other text gives yellow. Field and button always share
     * the colour.
     */
    protected void updateButtonColors() {
        if (emailField.getText().length() != 0) {
            if (InputValidator.isValid(emailField.getText(), 50)) {
                emailField.setColor(Color.GREEN);
                requestButton.setColor(Color.GREEN);
            } else {
                emailField.setColor(Color.YELLOW);
                requestButton.setColor(Color.YELLOW);
            }
        } else {
            emailField.setColor(Color.WHITE);
            requestButton.setColor(Color.WHITE);
        }
    }

    @Override
    public void proceed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        ClientSettings settings = client.getSettings();
        boolean rememberMe = settings.getRememberMe();
        // "Remember me" defaults to on when it has never been set
        if (!settings.hasRememberMe()) {
            rememberMe = true;
        }
        // The password is passed empty, so the login page never receives one from here.
        dialogHost.setPage(new LoginScreen(settings.getAccount(), "", rememberMe, client));
    }

    @Override
    public boolean onKeyTyped(final char key) {
        // Only Enter is handled at this level; returning true marks the key as consumed.
        if (key == '\r' || key == '\n') {
            submit();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // Puts keyboard focus back on the email field and raises the on-screen keyboard.
        getStage().setKeyboardFocus(emailField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void submit() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // Only green, set for non-empty text that passes validation, gets past this; white or
        // yellow returns without any message.
        if (!requestButton.getColor().equals(Color.GREEN)) {
            return;
        }
        // A green address shorter than 3 characters is still rejected, for example "a@". The
        // message page returns to a new AccountRecoveryScreen, so the typed text is not kept.
        if (emailField.getText().length() < 3 || emailField.getColor().equals(Color.YELLOW)) {
            dialogHost.setPage(new MessageScreen(bundle.get("invalid_email_address_exclamation"),
                    new AccountRecoveryScreen(client)));
            return;
        }
        final ServerConnection screenManager = client.getConnection();
        // The action is attached before the thread starts, handing the connection the reset
        // request with the typed email. The connection itself runs as a Runnable on the new
        // thread.
        screenManager.setInitialAction(client.getService(RequestPasswordResetCallback.class).setEmail(emailField.getText()));
        new Thread(screenManager).start();
    }
}

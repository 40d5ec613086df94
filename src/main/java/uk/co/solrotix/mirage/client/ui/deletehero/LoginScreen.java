/*
 * Builds and runs a login dialog: build lays out an email field, a masked password field, a
 * remember-me box and buttons, and wires text-field listeners that move focus and recolor on each
 * keystroke. login checks the input and, on any failure, swaps in a MessageScreen whose return
 * target is a fresh LoginScreen seeded with the current input, so the user comes back with their
 * entries intact. On success it gives the email, the password digest, values from the client's
 * desktop adapter and the remember-me flag to the server connection as its initial action, then
 * runs that connection on a new thread. Back, recovery and registration each replace this page on
 * the dialog host.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.ButtonColumn;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.HeaderPanel;
import uk.co.solrotix.mirage.client.ui.component.widget.panel.TopBorderPanel;
import uk.co.solrotix.mirage.client.ui.dialog.deletehero.account.AccountRecoveryScreen;
import uk.co.solrotix.mirage.shared.UfSAgJGtnU4FPx.InputValidator;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;

public final class LoginScreen extends Dialog {

    /**
     * Both fields are created in build, so every method that reads them requires build to have run
     * first.
     */
    private TabbableTextField emailField;
    private TabbableTextField passwordField;

    private CheckBox rememberMeBox;
    /**
     * Only seeds the check box; later reads go through rememberMeBox.isChecked(), so toggling the
     * box never updates this field.
     */
    private boolean rememberMe;

    private SizedButton forgotPasswordButton;
    private SizedButton connectButton;

    /**
     * Prefilled text for the two fields; build calls length() on both, so neither may be null, and
     * onDismiss uses them to pick which field gets focus.
     */
    private String initialEmail;
    private String initialPassword;


    public LoginScreen(String initialEmail, String initialPassword, boolean rememberMe, MirageClient client) {
        super(client);
        this.initialEmail = initialEmail;
        this.initialPassword = initialPassword;
        this.rememberMe = rememberMe;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {

        HeaderPanel titleLabel = new HeaderPanel(bundle.get("enter_realm"), skin);
        add(titleLabel).expandX().fillX();
        row();

        // content table
        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(5f);
        add(contentTable).expand();

        row();

        // table to hold the form components
        Table formTable = new Table(skin);
        formTable.columnDefaults(0).pad(5).height(40).right();
        formTable.columnDefaults(1).pad(5).size(180f, 40f);
        contentTable.add(formTable);
        contentTable.row();

        Label emailLabel = new Label(bundle.get("email_address"), skin);
        emailLabel.setAlignment(Align.right);
        formTable.add(emailLabel);
        // The cursor is placed after any prefilled text so typing appends to it; built-in focus
        // traversal is off because the listener below moves focus itself.
        this.emailField = new TabbableTextField(this.initialEmail, skin);
        this.emailField.setMaxLength(50);
        this.emailField.setCursorPosition(this.initialEmail.length());
        this.emailField.setFocusTraversal(false);
        this.emailField.setTextFieldListener((textField, c) -> {
            // Enter, newline and Tab all jump to the password field; every keystroke then recolors
            // the form.
            if ((c == '\r') || (c == '\n') || (c == '\t')) {
                getStage().setKeyboardFocus(this.passwordField);
            }

            updateButtonColors();
        });
        formTable.add(this.emailField);
        formTable.row();

        Label passwordLabel = new Label(bundle.get("password"), skin);
        passwordLabel.setAlignment(Align.right);
        formTable.add(passwordLabel);
        this.passwordField = new TabbableTextField(this.initialPassword, skin);
        this.passwordField.setMaxLength(255);
        this.passwordField.setCursorPosition(this.initialPassword.length());
        this.passwordField.setPasswordMode(true);
        this.passwordField.setPasswordCharacter("*".charAt(0));
        this.passwordField.setFocusTraversal(false);

        this.passwordField.setTextFieldListener((textField, c) -> {
            // Tab goes back to the email field, so Tab alternates between the two fields.
            if (c == '\t') {
                getStage().setKeyboardFocus(this.emailField);
            } else if ((c == '\r') || (c == '\n')) {
                Gdx.input.setOnscreenKeyboardVisible(false);

                // Enter submits only on desktop; on other platforms it just hides the on-screen
                // keyboard and the user must press Connect.
                if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                    login();
                }
            }

            updateButtonColors();
        });

        formTable.add(this.passwordField);
        formTable.row();

        this.rememberMeBox = new CheckBox("  " + bundle.get("remember_me"), skin);
        this.rememberMeBox.setChecked(this.rememberMe);
        Table centeringTable = new Table();
        centeringTable.add(this.rememberMeBox);
        formTable.add(centeringTable).center().colspan(2);
        formTable.row();

        // form buttons
        this.forgotPasswordButton = new SizedButton(bundle.get("forgot_password_question"), skin);
        this.forgotPasswordButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);

                LoginScreen.this.dialogHost.setPage(new AccountRecoveryScreen(client));
            }
        });

        final SizedButton newAccountButton = new SizedButton(bundle.get("new_account"), skin);
        newAccountButton.setColor(Color.GREEN);
        newAccountButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                Gdx.input.setOnscreenKeyboardVisible(false);

                // Registration receives a new LoginScreen seeded with the current email, password
                // and check state, so returning from it restores this form as it was.
                LoginScreen.this.dialogHost.setPage(new RegisterScreen(LoginScreen.this.emailField.getText(), "", "", "",
                        new LoginScreen(LoginScreen.this.emailField.getText(), LoginScreen.this.passwordField.getText(), LoginScreen.this.rememberMeBox.isChecked(), client) , client));
            }
        });

        ButtonColumn formButtonColumn = new ButtonColumn();
        formButtonColumn.layoutButtons(this.forgotPasswordButton, newAccountButton);
        contentTable.add(formButtonColumn).center().padBottom(6f).row();

        // bottom buttons
        Table buttonBar = new TopBorderPanel(skin);
        add(buttonBar).expandX().fillX();

        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                proceed();
            }
        });
        buttonBar.add(backButton).expandX().left();

        this.connectButton = new SizedButton(bundle.get("connect"), skin);
        this.connectButton.setColor(Color.YELLOW);
        this.connectButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                login();
            }
        });
        buttonBar.add(this.connectButton).expandX().right();

        // Runs once so the colors match the prefilled text before any key is typed.
        updateButtonColors();
    }

    /**
     * A field turns green once it holds at least 3 characters, and Connect turns green only when
     * both do; for example "ab" and "secret" leave the email white and Connect yellow. This
     * matches the minimum lengths that login enforces.
     */
    private void updateButtonColors() {
        if (this.emailField.getText().length() >= 3) {
            this.emailField.setColor(Color.GREEN);
        } else {
            this.emailField.setColor(Color.WHITE);
        }

        if (this.passwordField.getText().length() >= 3) {
            this.passwordField.setColor(Color.GREEN);
        } else {
            this.passwordField.setColor(Color.WHITE);
        }

        if ((this.emailField.getText().length() >= 3) && (this.passwordField.getText().length() >= 3)) {
            this.connectButton.setColor(Color.GREEN);
        } else {
            this.connectButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void proceed() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        MirageClient client = this.client;
        this.dialogHost.setPage(new TitleScreen(client));
    }

    @Override
    public boolean onKeyTyped(char c) {
        // Enter, newline and space at dialog level submit the form; returning true marks the key
        // as handled.
        if ((c == '\r') || (c == '\n') || (c == ' ')) {
            login();
            return true;
        }

        return false;
    }

    @Override
    public void onDismiss() {
        // focus the password field when a password is given, or when only the email is filled in
        if ((this.initialPassword.length() > 0) || (((!this.initialEmail.isEmpty()) && (this.initialPassword.isEmpty())))) {
            getStage().setKeyboardFocus(this.passwordField);
        } else {
            getStage().setKeyboardFocus(this.emailField);
        }

        // The on-screen keyboard is shown after focus is set, so typing goes to the chosen field.
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    public void login() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        String password;

        // Each failing check shows a message page whose return target is a new LoginScreen built
        // from the current input, then returns before anything is sent.
        if (this.emailField.getText().length() < 3) {
            this.dialogHost.setPage(new MessageScreen(this.bundle.get("email_is_too_short"),
                    new LoginScreen(this.emailField.getText(), this.passwordField.getText(), this.rememberMeBox.isChecked(), this.client)));

            return;
        }

        password = this.passwordField.getText();

        // Text starting with "<enc>" is kept as it is; anything else is replaced by its MD5
        // digest. The marker is stripped when the details are sent below.
        if (!password.startsWith("<enc>")) {
            try {
                password = Md5Hash.md5(password);
            } catch (NoSuchAlgorithmException nsae) {
                this.dialogHost.setPage(new MessageScreen(this.bundle.get("unable_to_encode_password_contact_support"),
                        new LoginScreen(this.emailField.getText(), this.passwordField.getText(), this.rememberMeBox.isChecked(), this.client)));

                return;
            }
        }

        // Reads the field's raw text, not the digest, so a 2-character entry is rejected even
        // though its digest is longer; because it runs after hashing, a hashing failure is
        // reported first.
        if (this.passwordField.getText().length() < 3) {
            this.dialogHost.setPage(new MessageScreen(this.bundle.get("password_is_too_short_exclamation"),
                    new LoginScreen(this.emailField.getText(), this.passwordField.getText(), this.rememberMeBox.isChecked(), this.client)));

            return;
        }

        // The limit of 50 passed here matches the email field's maximum length.
        if (!InputValidator.isValid(this.emailField.getText(), 50)) {
            this.dialogHost.setPage(new MessageScreen(this.bundle.get("please_login_using_a_valid_email_address"),
                    new LoginScreen(this.emailField.getText(), this.passwordField.getText(), this.rememberMeBox.isChecked(), this.client)));

            return;
        }

        // transmit login details to server
        LiquidInfo clientInfo = this.client.getDesktopAdapter();

        ServerConnection connection = this.client.getConnection();
        // The prepared LoginCallback becomes the connection's first action; every "<enc>" in the
        // password is removed, so an entry that was already encoded is sent without its marker.
        connection.setInitialAction(this.client.getService(LoginCallback.class).setDetails(this.emailField.getText(),
                password.replace("<enc>", ""), clientInfo.getKey(), clientInfo.getLabel(), clientInfo.getPlatform(), this.rememberMeBox.isChecked()));

        // The connection runs on its own thread, off the UI thread; every successful call to login
        // starts another such thread.
        new Thread(connection).start();
    }
}

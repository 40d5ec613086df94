/*
 * Builds a form for changing the account password: current password, new password and a
 * confirmation, with Back and OK buttons. Every keystroke recolours the fields and the OK button,
 * and the OK button's colour is the shared flag that decides whether Enter or OK may submit. On
 * submit, both passwords are MD5-hashed and sent through the ChangePasswordCallback service while
 * a wait dialog is shown. initialize builds the widgets once, and attachToStage must run after it
 * because it clears and refocuses those same fields each time the screen is shown.
 */
package uk.co.solrotix.mirage.client.ui.screen.menu.account;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import java.security.NoSuchAlgorithmException;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.shared.protocol.game.bank.changepassword.ChangePasswordCallback;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;

@Slf4j
public class ChangePasswordScreen extends ScreenTable {

    /**
     * Also serves as the readiness flag: yellow blocks submission from both the OK button and
     * Enter in the confirm field, while green allows it.
     */
    private SizedButton okButton;

    /**
     * Assigned in initialize and read by the listeners, updateFieldColors, submitPasswordChange
     * and attachToStage, so none of those may run before initialize.
     */
    private TabbableTextField currentPassword;
    private TabbableTextField newPassword;
    private TabbableTextField confirmPassword;

    public ChangePasswordScreen(final Stage stage, final GameScreen screen, final MirageClient game) {
        super(stage, screen, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        setBackground("translucent-pane-borderless");

        final Table headerTable = new Table(this.skin);
        headerTable.setBackground("translucent-pane-bottom-border");
        headerTable.pad(10f);
        add(headerTable).expandX().fillX();
        row();

        final Label heading = new Label(bundle.get("change_password"), this.skin);
        heading.setColor(Color.YELLOW);
        headerTable.add(heading);

        final Table contentTable = new Table(this.skin);
        add(contentTable).expand().fill().pad(10f);
        row();

        final Table contentHolder = new Table(this.skin);
        // Column 0 holds right-aligned labels and column 1 holds fields fixed at 180x40, so the
        // three rows line up.
        contentHolder.columnDefaults(0).pad(5f).height(40f).right();
        contentHolder.columnDefaults(1).pad(5f).size(180f, 40f);
        contentTable.add(contentHolder);
        contentTable.row();

        final Label currentLabel = new Label(bundle.get("current_password"), this.skin);
        currentLabel.setAlignment(Align.right);
        contentHolder.add(currentLabel);

        currentPassword = new TabbableTextField("", this.skin);
        currentPassword.setMaxLength(50);
        // Built-in focus traversal is off; the listener below moves focus explicitly, giving the
        // order current, new, confirm.
        currentPassword.setFocusTraversal(false);
        currentPassword.setPasswordMode(true);
        currentPassword.setPasswordCharacter("-".charAt(0));
        // Colours are refreshed before focus moves, so they already reflect the key just typed.
        currentPassword.setTextFieldListener((textField, key) -> {
            updateFieldColors();
            if (key == '\r' || key == '\n' || key == '\t') {
                getStage().setKeyboardFocus(newPassword);
            }
        });
        contentHolder.add(currentPassword);
        contentHolder.row();

        final Label newLabel = new Label(bundle.get("new_password"), this.skin);
        newLabel.setAlignment(Align.right);
        contentHolder.add(newLabel);

        newPassword = new TabbableTextField("", this.skin);
        newPassword.setMaxLength(50);
        newPassword.setFocusTraversal(false);
        newPassword.setPasswordMode(true);
        newPassword.setPasswordCharacter("-".charAt(0));
        newPassword.setTextFieldListener((textField, key) -> {
            updateFieldColors();
            if (key == '\r' || key == '\n' || key == '\t') {
                getStage().setKeyboardFocus(confirmPassword);
            }
        });
        contentHolder.add(newPassword);
        contentHolder.row();

        final Label confirmLabel = new Label(bundle.get("confirm_new_password"), this.skin);
        confirmLabel.setAlignment(Align.right);
        contentHolder.add(confirmLabel);

        confirmPassword = new TabbableTextField("", this.skin);
        confirmPassword.setMaxLength(50);
        confirmPassword.setFocusTraversal(false);
        confirmPassword.setPasswordMode(true);
        confirmPassword.setPasswordCharacter("-".charAt(0));
        // Enter submits only when the gate passes; Tab is not handled here, so focus stays on this
        // last field.
        confirmPassword.setTextFieldListener((textField, key) -> {
            updateFieldColors();
            // a yellow OK button marks the form as not ready to submit
            if (okButton.getColor().equals(Color.YELLOW)) {
                return;
            }
            if (key == '\r' || key == '\n') {
                submitPasswordChange();
            }
        });
        contentHolder.add(confirmPassword);
        contentHolder.row();

        final Table footerTable = new Table(this.skin);
        footerTable.setBackground("translucent-pane-top-border");
        footerTable.pad(10f);
        add(footerTable).expandX().fillX();

        final SizedButton backButton = new SizedButton(bundle.get("back"), this.skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                ChangePasswordScreen.this.backPressed();
            }
        });
        footerTable.add(backButton).expandX().left();

        okButton = new SizedButton(bundle.get("ok"), this.skin);
        // Starting green is harmless because attachToStage calls updateFieldColors, which turns
        // the button yellow while the fields are empty.
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                // The button is never disabled, so the colour check here is what stops a click on
                // an unready form.
                if (okButton.getColor().equals(Color.YELLOW)) {
                    return;
                }
                submitPasswordChange();
            }
        });
        footerTable.add(okButton).expandX().right();
    }

    @Override
    protected final void populate(final ScreenManager ownPlayer, final GameScreen screen, final MirageClient game) {
    }

    /**
     * Sends the hash of the confirm text rather than the new text; the gate only allows submission
     * when the two are equal, so they hash alike. The current-password colour plays no part in the
     * gate.
     */
    private void submitPasswordChange() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // The wait dialog is shown before sending, with the SupporterAccountScreen table passed to
        // showMessage.
        resizeListener.showPage(resizeListener.getTable(WaitDialog.class)
                .showMessage(settings.get("change_password"), resizeListener.getTable(SupporterAccountScreen.class)));
        try {
            game.send(game.getService(ChangePasswordCallback.class)
                    .withPasswords(Md5Hash.md5(currentPassword.getText()), Md5Hash.md5(confirmPassword.getText())));
        } catch (NoSuchAlgorithmException e) {
            log.error("Unable to md5 Hash the password :(", e);
            resizeListener.showPage(resizeListener.getTable(WaitDialog.class)
                    .showMessage(settings.get("something_went_wrong"), resizeListener.getTable(SupporterAccountScreen.class)));
        }
    }

    /**
     * Current and new fields are white when empty, yellow for 1–2 characters and green for 3 or
     * more. The confirm field is white when empty, green when it equals the new text and yellow
     * otherwise. Example: new "abc" with confirm "ab" gives green and yellow, so OK is yellow;
     * confirm "abc" makes both green and OK green.
     */
    private void updateFieldColors() {
        if (currentPassword.getText().isEmpty()) {
            currentPassword.setColor(Color.WHITE);
        } else {
            if (currentPassword.getText().length() < 3) {
                currentPassword.setColor(Color.YELLOW);
            } else {
                currentPassword.setColor(Color.GREEN);
            }
        }
        if (newPassword.getText().isEmpty()) {
            newPassword.setColor(Color.WHITE);
        } else {
            if (newPassword.getText().length() < 3) {
                newPassword.setColor(Color.YELLOW);
            } else {
                newPassword.setColor(Color.GREEN);
            }
        }
        if (confirmPassword.getText().length() == 0) {
            confirmPassword.setColor(Color.WHITE);
        } else {
            if (newPassword.getText().equals(confirmPassword.getText())) {
                confirmPassword.setColor(Color.GREEN);
            } else {
                confirmPassword.setColor(Color.YELLOW);
            }
        }
        // OK turns green only when both the new and confirm fields are green. So new "ab" with
        // confirm "ab" leaves OK yellow, because the new field is too short even though the two
        // match.
        if (confirmPassword.getColor().equals(Color.GREEN) && newPassword.getColor().equals(Color.GREEN)) {
            okButton.setColor(Color.GREEN);
        } else {
            okButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public final void resize(final int width, final int height) {
    }

    /**
     * Runs each time the screen is shown: clears old entries, recolours the fields so OK turns
     * yellow, focuses the first field and raises the on-screen keyboard.
     */
    @Override
    protected final void attachToStage(final Stage stage) {
        currentPassword.setText("");
        newPassword.setText("");
        confirmPassword.setText("");
        updateFieldColors();
        stage.setKeyboardFocus(currentPassword);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public final boolean keyDown(int keyCode) {
        // Returning false leaves every key event unconsumed, so the text fields and other handlers
        // still receive it.
        return false;
    }

    @Override
    public final void backPressed() {
        // Leaves without sending anything; the typed text is cleared the next time attachToStage
        // runs.
        resizeListener.showPage(resizeListener.getTable(SupporterAccountScreen.class));
    }

}

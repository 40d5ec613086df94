/*
 * Builds a form for changing the account's email address: a new-address field, a confirmation
 * field, a Back button and an OK button. Every keystroke in either field runs validateInputs,
 * which recolours both fields and the OK button. The OK button's colour then acts as the form's
 * validity flag. Both the OK click and Enter in the confirmation field read that flag before
 * calling submitRequest. submitRequest shows a wait page and sends the confirmation text through
 * the RequestEmailAddressChangeCallback service. attachToStage empties both fields and revalidates
 * each time the dialog is shown, so it always opens with a yellow OK button.
 */
package uk.co.solrotix.mirage.client.ui.account;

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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.supporter.account.SupporterAccountScreen;
import uk.co.solrotix.mirage.shared.UfSAgJGtnU4FPx.InputValidator;
import uk.co.solrotix.mirage.shared.protocol.game.bank.emailchange.RequestEmailAddressChangeCallback;

public class ChangeEmailDialog extends ScreenTable
{
    /**
     * Green means the form can be submitted and yellow means it cannot; only validateInputs
     * changes it after initialize.
     */
    private SizedButton okButton;
    private TabbableTextField emailField;
    private TabbableTextField confirmField;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    public ChangeEmailDialog(Stage stage, GameScreen screen, MirageClient game)
    {
        super(stage, screen, game);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    protected final void initialize(final Stage stage, final Skin skin,
        final GameScreen gameScreen, final I18NBundle language, final GameAssets assets,
        final MirageClient game)
    {
        setBackground("translucent-pane-borderless");
        Table titleTable = new Table(this.skin);
        titleTable.setBackground("translucent-pane-bottom-border");
        titleTable.pad(10);
        add(titleTable).expandX().fillX();
        row();
        Label title = new Label(language.get("change_email_address"), this.skin);
        title.setColor(Color.YELLOW);
        titleTable.add(title);
        Table mainTable = new Table(this.skin);
        add(mainTable).expand().fill().pad(10);
        row();
        Table formTable = new Table(this.skin);
        // Column 0 holds the right-aligned labels at 150x40 and column 1 holds the text fields at
        // 180x40, each with 5 padding.
        formTable.columnDefaults(0).pad(5).size(150, 40);
        formTable.columnDefaults(1).pad(5).size(180, 40);
        mainTable.add(formTable);
        mainTable.row();
        Label label = new Label(language.get("new_email"), this.skin);
        label.setAlignment(Align.right);
        formTable.add(label);
        emailField = new TabbableTextField("", this.skin);
        // The 50-character limit is the same limit passed to InputValidator.isValid in
        // validateInputs.
        emailField.setMaxLength(50);
        // Built-in focus traversal is switched off, so the listener below moves focus itself on
        // Enter, newline or Tab.
        emailField.setFocusTraversal(false);
        emailField.setTextFieldListener((textField, key) ->
        {
            // Validation runs on every key, including the key that moves focus, so colours always
            // match the current text.
            validateInputs();
            if (key=='\r' || key=='\n' || key=='\t')
            {
                getStage().setKeyboardFocus(confirmField);
            }
        });
        formTable.add(emailField);
        formTable.row();
        label = new Label(language.get("confirm_email"), this.skin);
        label.setAlignment(Align.right);
        formTable.add(label);
        confirmField = new TabbableTextField("", this.skin);
        confirmField.setMaxLength(50);
        confirmField.setFocusTraversal(false);
        confirmField.setTextFieldListener((textField, key) ->
        {
            // Validation must run before the colour check below, or the check would see the state
            // from the previous keystroke.
            validateInputs();
            // A yellow OK button means the inputs are not valid yet
            if (okButton.getColor().equals(Color.YELLOW))
            {
                return;
            }
            // Unlike the email field, Tab does nothing here; only Enter or newline submits, and
            // only when OK is green.
            if (key=='\r' || key=='\n')
            {
                submitRequest();
            }
        });
        formTable.add(confirmField);
        formTable.row();
        Table buttonTable = new Table(this.skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();
        SizedButton button = new SizedButton(language.get("back"), this.skin);
        button.addListener(new ChangeListener()
        {
            @Override
            public void changed(final ChangeEvent event, final Actor actor)
            {
                goBack();
            }
        });
        buttonTable.add(button).expandX().left();
        okButton = new SizedButton(language.get("ok"), this.skin);
        // This starting green is overwritten by validateInputs when attachToStage runs with empty
        // fields.
        okButton.setColor(Color.GREEN);
        okButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(final ChangeEvent event, final Actor actor)
            {
                // The click is ignored while the form is invalid, the same rule the confirmation
                // field applies to Enter.
                if (okButton.getColor().equals(Color.YELLOW))
                {
                    return;
                }
                submitRequest();
            }
        });
        buttonTable.add(okButton).expandX().right();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override protected final void populate(final ScreenManager screenManager,
        final GameScreen gameScreen, final MirageClient game)
    {

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void submitRequest()
    {
        // The on-screen keyboard is hidden before the wait page replaces this dialog.
        Gdx.input.setOnscreenKeyboardVisible(false);
        resizeListener.showPage(resizeListener.getTable(WaitDialog.class).showMessage("Email Change Request",
            SupporterAccountScreen.class));
        // The confirmation text is sent, which equals the email field's text whenever OK is green.
        game.send(game.getService(RequestEmailAddressChangeCallback.class)
            .setNewEmail(confirmField.getText()));
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    private void validateInputs()
    {
        if (emailField.getText().length()>=3)
        {
            Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
            Matcher match = pattern.matcher(emailField.getText());
            if (match.matches())
            {
                emailField.setColor(Color.GREEN);
            }
            else
            {
                emailField.setColor(Color.YELLOW);
            }
        }
        else
        {
            emailField.setColor(Color.WHITE);
        }
        // An empty confirmation stays white, which is not green, so OK turns yellow below.
        if (confirmField.getText().length()==0)
        {
            confirmField.setColor(Color.WHITE);
        }
        else if (emailField.getText().equals(confirmField.getText()))
        {
            confirmField.setColor(Color.GREEN);
        }
        else
        {
            confirmField.setColor(Color.YELLOW);
        }
        // The OK colour comes from both fields. It is green exactly when both fields hold the
        // same non-empty text and that text passes InputValidator.
        if (confirmField.getColor().equals(Color.GREEN) && InputValidator.isValid(emailField.getText(), 50))
        {
            okButton.setColor(Color.GREEN);
        }
        else
        {
            okButton.setColor(Color.YELLOW);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void resize(final int width, final int height)
    {
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override protected final void attachToStage(final Stage stage)
    {
        // Text from an earlier visit is cleared each time the dialog is attached. Running
        // validateInputs then turns OK yellow because the confirmation is empty.
        emailField.setText("");
        confirmField.setText("");
        validateInputs();
        stage.setKeyboardFocus(emailField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final boolean keyDown(int keycode)
    {
        // No key is consumed here; the back action arrives through backPressed instead.
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public final void backPressed()
    {
        goBack();
    }

    public final void goBack()
    {
        // Back always returns to SupporterAccountScreen and sends nothing.
        resizeListener.showPage(SupporterAccountScreen.class);
    }
}

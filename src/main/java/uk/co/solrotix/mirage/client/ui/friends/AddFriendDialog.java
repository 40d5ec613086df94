/*
 * Lets the player type a hero name, send a friend request for it, and then hands control to a wait
 * dialog. initialize builds a header, one name field and a cancel/add footer. Typing,
 * setPendingPanel and the colour of the add button all feed updateButtonState, which stores the
 * form's validity in that colour. submitFriend reads the colour back as its only gate, so the
 * colour and the validity must stay in step. Call setPendingPanel before the dialog is shown,
 * because cancel returns to the panel it stores.
 */
package uk.co.solrotix.mirage.client.ui.friends;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.shared.protocol.game.bank.friendbyname.AddFriendByNameCallback;

public class AddFriendDialog extends ScreenTable {

    /**
     * Limited to ten characters. Its colour follows the add button's validity state.
     */
    private TabbableTextField nameField;
    /**
     * Its colour is also the form state: green means the name can be submitted, yellow means it is
     * too short, and red means setStatus has shown an error.
     */
    private SizedButton addButton;

    /**
     * The page that cancel returns to. Only setPendingPanel assigns it.
     */
    private ScreenTable pendingPanel;

    public AddFriendDialog(final Stage stage, final GameScreen dialogs, final MirageClient game) {
        super(stage, dialogs, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen dialogs, final I18NBundle bundle, final GameAssets assets, final MirageClient parent) {
        // setup main window
        this.setBackground("translucent-pane-borderless");

        // header
        final Table heading = new Table(skin);
        ((Table) heading).setBackground("translucent-pane-bottom-border");
        heading.pad(10f);
        this.add(heading).expandX().fillX();
        this.row();

        // setup heading
        final Label title = new Label(bundle.get("add_new_friend"), skin);
        title.setColor(Color.YELLOW);
        heading.add(title);

        /** Main content */
        final Table content = new Table(skin);
        ((Table) content).setBackground("translucent-pane");
        content.pad(10f);
        this.add(content).minWidth(150f).expand();
        this.row();

        // container for inputs
        final Table inputContainer = new Table(skin);
        inputContainer.columnDefaults(0).pad(5f);
        // Column 1 holds the text field, fixed at 180 by 40.
        inputContainer.columnDefaults(1).pad(5f).size(180, 40);
        content.add(inputContainer);
        content.row();

        // Name
        final Label nameLabel = new Label(bundle.get("hero_name"), skin);
        nameLabel.setAlignment(Align.right);
        inputContainer.add(nameLabel);
        this.nameField = new TabbableTextField("", skin);
        this.nameField.setMaxLength(10);
        this.nameField.setFocusTraversal(false);
        // Runs on each typed character. Any edit resets the button text, which clears an error
        // message left by setStatus, before the name is checked again.
        this.nameField.setTextFieldListener((nameField, c) -> {
            this.addButton.setText(bundle.get("add_friend"));

            // Enter and Tab hide the on-screen keyboard. Only on desktop do they also submit, so
            // on other platforms the player must press the button.
            if (c == '\r' || c == '\n' || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);
                if (game.getPlatformType() == Application.ApplicationType.Desktop) {
                    this.submitFriend();
                }
            }

            // Recolours after any submitFriend call above, so that submit sees the colour set on
            // the previous keystroke.
            updateButtonState();
        });
        inputContainer.add(this.nameField);

        /** Button row */
        final Table footer = new Table(skin);
        ((Table) footer).setBackground("translucent-pane-top-border");
        footer.pad(10f);
        this.add(footer).expandX().fillX();
        final SizedButton cancelButton = new SizedButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                cancel();
            }
        });
        footer.add(cancelButton).expandX().left();
        this.addButton = new SizedButton(bundle.get("add_friend"), skin);
        this.addButton.setColor(Color.YELLOW);
        this.addButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                submitFriend();
            }
        });
        footer.add(this.addButton).expandX().right();
    }

    @Override
    protected final void populate(final ScreenManager dialogs, final GameScreen screen, final MirageClient game) {
    }

    /**
     * Writes the message onto the add button in red. Red fails the green check in submitFriend, so
     * a resubmit is blocked until the next keystroke restores the label and colour.
     */
    public final void setStatus(String value) {
        this.addButton.setText(value);
        this.addButton.setColor(Color.RED);
    }

    /**
     * Looks up the return page by class. It then clears the field, label and colour, so a reused
     * dialog starts blank and yellow.
     */
    public final <T extends ScreenTable> void setPendingPanel(final Class<T> panelClass) {
        this.pendingPanel = this.resizeListener.getTable(panelClass);
        // reset inputs
        this.nameField.setText("");
        this.addButton.setText(this.settings.get("add_friend"));
        this.updateButtonState();
    }

    @Override
    public final void resize(final int width, final int height) {
    }

    @Override
    protected final void attachToStage(final Stage stage) {
        // Focus goes straight to the name field, so the player can type without tapping it first.
        this.getStage().setKeyboardFocus(this.nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    @Override
    public final boolean keyDown(final int keyCode) {
        // Enter and Escape are consumed here. Every other key returns false so other handlers can
        // take it.
        switch (keyCode) {
            case Keys.ENTER:
            case Keys.NUMPAD_ENTER:
                this.submitFriend();
                return true;
            case Keys.ESCAPE:
                this.cancel();
                return true;
        }
        return false;
    }

    protected final void submitFriend() {
        Gdx.input.setOnscreenKeyboardVisible(false);
        // Validity is read from the button colour, not from the text. With "  ab " the trimmed
        // length is 2, the button stays yellow and nothing is sent.
        if (!this.addButton.getColor().equals(Color.GREEN)) {
            // not got valid inputs
            return;
        }

        // show waiting message
        final WaitDialog msg = this.resizeListener.getTable(WaitDialog.class);
        msg.showMessage(this.settings.format("searching_for_n_dots", "Hero"), this);
        this.resizeListener.showPage(msg);

        // send friend request
        AddFriendByNameCallback service = this.game.getService(AddFriendByNameCallback.class);
        // Sends the field text as typed, not the trimmed form that updateButtonState checked.
        this.game.send(service.setHeroName(this.nameField.getText()));
    }

    private void updateButtonState() {
        final String name = this.nameField.getText().trim();
        // A name under three characters after trimming leaves both widgets unvalidated. A name of
        // three to ten characters turns them green.
        if (name.length() < 3) {
            this.nameField.setColor(Color.WHITE);
            this.addButton.setColor(Color.YELLOW);
        } else {
            this.nameField.setColor(Color.GREEN);
            this.addButton.setColor(Color.GREEN);
        }
    }

    @Override
    public final void backPressed() {
        this.cancel();
    }

    /**
     * Escape, the back action and the cancel button all end here.
     */
    public final void cancel() {
        this.resizeListener.showPage(this.pendingPanel);
    }

}

/*
 * Asks the player for a new name for the hero given by heroId and sends a rename request to the
 * server. build creates a header, a text field, a back button and a rename button. Because each
 * typed key recolours both the field and the rename button, build must assign nameField and
 * renameButton before its first call to updateButtonColors. submitName checks the length of the
 * name. If the name is rejected, the host shows a MessageScreen that leads to a fresh
 * NameHeroDialog, so the typed text is lost. If the name is accepted, the host shows a wait dialog
 * and the rename request is sent. Back, through proceed, also shows the wait dialog and asks the
 * server for the account.
 */
package uk.co.solrotix.mirage.client.ui.screens.hero.naming;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.PeriodicDialog;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.getAccount.GetAccountCallback;
import uk.co.solrotix.mirage.shared.protocol.messages.api.renamehero.RenameHeroCallback;

public final class NameHeroDialog extends PeriodicDialog {
    private int heroId;

    private TabbableTextField nameField;
    private SizedButton renameButton;

    public NameHeroDialog(int heroId, MirageClient client) {
        super(client);
        this.heroId = heroId;
    }

    @Override
    public void build(I18NBundle bundle, Skin skin, MirageClient client) {
        Table textTable = new Table(skin);
        textTable.setBackground("translucent-pane-bottom-border");
        textTable.pad(10);

        add(textTable).expandX().fillX();
        row();

        Label textLabel = new Label(bundle.get("your_hero_is_namelocked_dots"), skin);
        textLabel.setColor(Color.YELLOW);
        textTable.add(textLabel);

        Table contentTable = new Table(skin);
        contentTable.setBackground("translucent-pane");
        contentTable.pad(5);

        add(contentTable).expand();
        row();

        Table fieldTable = new Table(skin);
        fieldTable.columnDefaults(0).pad(5);
        fieldTable.columnDefaults(1).pad(5).size(180, 40);

        contentTable.add(fieldTable);
        contentTable.row();

        Label newNameLabel = new Label(bundle.get("new_name"), skin);
        newNameLabel.setAlignment(Align.right);
        fieldTable.add(newNameLabel);

        nameField = new TabbableTextField("", skin);
        // The field accepts at most 10 characters.
        nameField.setMaxLength(10);
        nameField.setFocusTraversal(false);
        nameField.setTextFieldListener((textField, c) -> {
            // Enter or tab hides the keyboard; on desktop it also submits the name
            if (c == '\r' || c == '\n' || c == '\t') {
                Gdx.input.setOnscreenKeyboardVisible(false);

                // On other platforms Enter or tab only hides the keyboard, and the player must
                // press Rename.
                if (client.getPlatformType() == Application.ApplicationType.Desktop) {
                    submitName();
                }
            }

            // Runs after every typed key, so the colours follow the current text length.
            updateButtonColors();
        });

        fieldTable.add(nameField);

        Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);

        add(buttonTable).expandX().fillX();

        SizedButton backButton = new SizedButton(bundle.get("back"), skin);
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                proceed();
            }
        });

        buttonTable.add(backButton).expandX().left();

        renameButton = new SizedButton(bundle.get("rename"), skin);
        renameButton.setColor(Color.YELLOW);
        renameButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                submitName();
            }
        });

        buttonTable.add(renameButton).expandX().right();
        // Sets the starting colours for the empty field, which are a white field and a yellow
        // button.
        updateButtonColors();
    }

    private void updateButtonColors() {
        // Uses the same minimum of 3 as submitName: "Ann" turns the field and button green, while
        // "An" leaves them white and yellow.
        if (nameField.getText().length() >= 3) {
            nameField.setColor(Color.GREEN);
            renameButton.setColor(Color.GREEN);
        } else {
            nameField.setColor(Color.WHITE);
            renameButton.setColor(Color.YELLOW);
        }
    }

    @Override
    public void proceed() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        // Back does not return to an earlier page here. It shows the wait dialog and sends an
        // account request to the server.
        dialogHost.setPage(new MessageDialog(bundle.get("please_wait_dots"), client));
        ServerConnection screenManager = client.getConnection();
        screenManager.send(screenManager.get(GetAccountCallback.class));
    }

    @Override
    public boolean onKeyTyped(char c) {
        // Enter pressed while the dialog has focus submits the name, the same as pressing Rename.
        if (c == '\r' || c == '\n') {
            submitName();
            return true;
        }

        return false;
    }

    @Override
    public void onDismiss() {
        // Puts typing focus back on the name field and shows the onscreen keyboard.
        getStage().setKeyboardFocus(nameField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }

    private void submitName() {
        Gdx.input.setOnscreenKeyboardVisible(false);

        String name = nameField.getText();

        // Checks the length in characters. For example, "Al" (2) is too short and a 13-character
        // name is too long, and both cases return before anything is sent.
        if (name.length() < 3) {
            dialogHost.setPage(new MessageScreen(bundle.get("hero_name_is_too_short"),
                    new NameHeroDialog(heroId, client)));

            return;
        } else if(name.length() > 12) {
            dialogHost.setPage(new MessageScreen(bundle.get("hero_name_is_too_long"),
                    new NameHeroDialog(heroId, client)));

            return;
        }

        // The wait dialog replaces this page before the request is sent.
        dialogHost.setPage(new MessageDialog(bundle.get("please_wait_dots"), client));
        ServerConnection screenManager = client.getConnection();
        // withHero attaches both the hero id and the checked name to the rename request.
        screenManager.send(screenManager.get(RenameHeroCallback.class).withHero(heroId, name));
    }
}

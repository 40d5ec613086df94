/*
 * Asks a player who is in combat to confirm logging out, with a cancel button and a two-step
 * logout button. The logout button's color doubles as its state: yellow means unconfirmed, so a
 * press relabels it and turns it red. A press while it is not yellow leaves through the main menu
 * panel, exiting the game or opening the home screen depending on stayOnline. hide returns to the
 * main menu panel and restores the yellow label, so each opening starts unconfirmed. Enter, Space
 * and numpad Enter act like the logout button, and Escape and back act like cancel.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.account.MainMenuPanel;

public class CombatLogoutDialog extends ScreenTable {
    /**
     * Chooses between exitGame and openHomeScreen once logout is confirmed; it starts false.
     */
    private boolean stayOnline = false;

    private SizedButton logoutButton;
    private SizedButton cancelButton;

    public CombatLogoutDialog(final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen gameScreen,
                              final I18NBundle bundle, final GameAssets assets,
                              final MirageClient game) {
        setBackground("translucent-pane-borderless");

        final Table topTable = new Table(skin);
        topTable.setBackground("translucent-pane-bottom-border");
        topTable.pad(10);
        add(topTable).expandX().fillX();

        row();

        final Label titleLabel = new Label(bundle.get("you_are_in_combat"), skin);
        titleLabel.setColor(Color.YELLOW);
        topTable.add(titleLabel);

        final Table middleTable = new Table(skin);
        middleTable.setBackground("translucent-pane");
        middleTable.pad(10);
        // expand without fill leaves the message at its own size, centred in the spare space
        // between header and buttons.
        add(middleTable).expand();

        row();

        middleTable.add(new Label(bundle.get("if_you_logout_you_will_stay_online"), skin));

        final Table buttonTable = new Table(skin);
        buttonTable.setBackground("translucent-pane-top-border");
        buttonTable.pad(10);
        add(buttonTable).expandX().fillX();

        cancelButton = new SizedButton(bundle.get("cancel"), skin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                hide();
            }
        });
        buttonTable.add(cancelButton).expandX().left();

        logoutButton = new SizedButton(bundle.get("logout"), skin);
        // Yellow is the unconfirmed marker that confirmLogout tests with equals, so this color
        // must match the one hide restores.
        logoutButton.setColor(Color.YELLOW);
        logoutButton.addListener(new ChangeListener() {
            @Override
            public final void changed(final ChangeEvent event, final Actor actor) {
                confirmLogout();
            }
        });
        buttonTable.add(logoutButton).expandX().right();
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen gameScreen,
                            final MirageClient game) {

    }

    // Always clears the flag, whatever the argument.
    public final CombatLogoutDialog disableStayOnline(final boolean value) {
        this.stayOnline = false;

        return this;
    }

    // The first press asks for confirmation; the second one logs out.
    private void confirmLogout() {
        // Example: the first press sees yellow and takes the else branch, so the button turns red;
        // the second press sees red and, with stayOnline false, opens the home screen.
        if (!logoutButton.getColor().equals(Color.YELLOW)) {
            if (stayOnline) {
                resizeListener.getTable(MainMenuPanel.class).exitGame();
            } else {
                resizeListener.getTable(MainMenuPanel.class).openHomeScreen();
            }
        } else {
            logoutButton.setText(settings.get("are_you_sure_question"));
            logoutButton.setColor(Color.RED);
        }
    }

    @Override
    public final void resize(final int width, final int height) {

    }

    @Override
    protected final void attachToStage(final Stage stage) {

    }

    @Override
    public final boolean keyDown(final int keyCode) {
        switch (keyCode) {
            case Keys.ENTER:
            case Keys.SPACE:
            case Keys.NUMPAD_ENTER:
                confirmLogout();
                // Pressing Enter twice logs out, just as two clicks do.
                return true;

            case Keys.ESCAPE:
                hide();
                return true;
        }

        return false;
    }

    @Override
    public final void backPressed() {
        hide();
    }

    public final void hide() {
        // Leaves for the main menu first, then puts the button back to its yellow logout state so
        // a later opening asks again.
        resizeListener.showPage(MainMenuPanel.class);
        logoutButton.setText(settings.get("logout"));
        logoutButton.setColor(Color.YELLOW);
    }
}

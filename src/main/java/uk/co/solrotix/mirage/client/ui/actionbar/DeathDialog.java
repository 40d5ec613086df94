/*
 * Shows a death notice with a single respawn button. Clicking it, pressing Space, Enter, numpad
 * Enter or Escape, or pressing back all call dismiss. Dismiss does not close the page. It disables
 * the button, shows a "respawning" text, and sends a PlayerRespawnRequest through the client.
 * Reset puts the button back to its clickable "respawn" state, so the dialog can be shown again
 * after a later death.
 */
package uk.co.solrotix.mirage.client.ui.actionbar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.request.PlayerRespawnRequest;

public class DeathDialog extends ScreenTable {
    /**
     * Kept as a field because reset and dismiss change its text and enabled state after
     * initialize.
     */
    private SizedButton respawnButton;

    public DeathDialog(Stage gameStage, GameScreen gameScreen, MirageClient game) {
        super(gameStage, gameScreen, game);
    }

    /**
     * Initialise attributes
     */
    @Override
    protected final void initialize(final Stage gameStage, final Skin gameSkin, final GameScreen gameScreen, final I18NBundle bundle, final GameAssets assets, final MirageClient game)
    {
        final Table dismissTab = new Table(gameSkin);
        dismissTab.setBackground("translucent-pane-bottom-border");
        dismissTab.pad(10.0f);
        this.add(dismissTab).expandX().fillX();
        this.row();

        // The title is set once from the bundle and never changes, so unlike the button it needs
        // no field.
        final Label title = new Label(bundle.get("you_are_dead"), gameSkin);
        title.setColor(Color.YELLOW);
        dismissTab.add(title);

        final Table buttonRow = new Table(gameSkin);
        buttonRow.pad(10.0f);
        buttonRow.setBackground("translucent-pane-top-border");
        // bottom().expand() gives the button row the leftover height and pins its contents to the
        // bottom edge.
        this.add(buttonRow).bottom().expand().fillX();

        respawnButton = new SizedButton(bundle.get("respawn"), gameSkin);
        respawnButton.setColor(Color.GREEN);
        respawnButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                dismiss();
            }
        });

        buttonRow.add(respawnButton).expandX().right();
    }

    /**
     * Populate dialog with any dynamic data
     */
    @Override
    protected final void populate(final ScreenManager gameStage, final GameScreen gameScreen, final MirageClient game)
    {

    }

    /**
     * Possible resize actions
     */
    @Override
    public final void resize(int width, int height)
    {
    }

    @Override
    public void reset()
    {
        // This undoes dismiss, restoring the normal label and making the button clickable again.
        this.respawnButton.setText(settings.get("respawn"));
        this.respawnButton.setDisabled(false);
    }

    @Override
    protected final void attachToStage(Stage gameStage) {
        // The onscreen keyboard is hidden when this dialog is attached, since the dialog has no
        // text field that would need it.
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    @Override
    public final boolean keyDown(final int keycode)
    {
        switch(keycode)
        {
            case Input.Keys.SPACE:
            case Input.Keys.ENTER:
            case Input.Keys.ESCAPE:
            // Escape is treated like the confirm keys, because the only action this dialog offers
            // is to respawn.
            case Input.Keys.NUMPAD_ENTER:
            {
                this.dismiss();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void backPressed()
    {
        this.dismiss();
    }

    // Closing the death dialog requests a respawn from the server
    public final void dismiss()
    {
        // The button is disabled before the request is sent, so that further clicks are blocked
        // while the server handles the respawn.
        this.respawnButton.setDisabled(true);
        this.respawnButton.setText(settings.get("respawning_dots"));
        // The request object is obtained from game.getService by its class, and no fields are set
        // on it here.
        this.game.send(this.game.getService(PlayerRespawnRequest.class));
    }
}

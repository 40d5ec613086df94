package uk.co.solrotix.mirage.client.actions;

import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.ServerShutdownCommand;

/**
 * Warns the player that the server is shutting down.
 */
public final class ServerShutdownHandler extends ActionHandler {

    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public ServerShutdownHandler(MirageClient client) {
        super(client);
    }

    /**
     * The command carries no data used here; its arrival alone triggers the warning.
     */
    @Override
    public final void process(final Action action, final MirageClient client,
        final ServerConnection conn) {
        // cast to get the actual object type
        @SuppressWarnings("unused")
        final ServerShutdownCommand cmd = (ServerShutdownCommand) action;
        
        final GameScreen game = client.getGameScreen();
               
        // The dialog is only shown while the game screen is active; on any other screen the
        // command is ignored.
        if (client.getScreen().equals(game)) {
            I18NBundle bundle = client.getAssetManager().get("i18n/bundle");
            // When dismissed, the dialog leads back to the hotkey screen. Its text comes
            // from the "i18n/bundle" asset.
            game.showPage(game.getTable(MessageDialog.class).showMessage(
                bundle.get("server_shutdown"), 
                bundle.get("the_server_is_shutting_down"),
                game.getTable(HotkeyScreen.class)));
        }
    }
}

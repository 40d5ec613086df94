/*
 * Shows an item the server gave the player. The single item goes to the side bar together with the
 * current and maximum capacity from the command. When the command's notify flag is set, a grey
 * "Received <name>!" notice is also added to the map chat channel.
 */
package uk.co.solrotix.mirage.client.actions;

import java.util.ArrayList;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerGivenItemCommand;

public final class ReceivedNotificationHandler extends ActionHandler {
    /**
     * Creates a new {@link ActionHandler}.
     *
     * @param client the client that this handler belongs to.
     */
    public ReceivedNotificationHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(final Action action, final MirageClient client, final ServerConnection conn) {
        // cast to get the actual object type
        final PlayerGivenItemCommand cmd = (PlayerGivenItemCommand) action;
        final GameScreen game = client.getGameScreen();
        
        // Wraps the one item in a list because updateItems takes a list, so each call passes
        // exactly this one item.
        ArrayList items = new ArrayList<>();
        items.add(cmd.getItem());
        
        game.getTable(SideBar.class).updateItems(items,
                cmd.getCurrentCapacity(), cmd.getMaxCapacity());
        
        // The colour string is "#" joined with "bfbfbf", giving "#bfbfbf", and the shown name
        // comes from the command's item.
        if (cmd.isNotifyChat()) {
            // Put text in chat log
            game.getTable(ChatPanel.class).addNotification(ChatChannel.MAP,
            "Received " + cmd.getItem().getName() + "!", "#" + "bfbfbf");
        }
    }
}

/*
 * Adds a player to a chat channel's list in the game screen's chat panel, passing on the name,
 * vocation and admin privileges carried by a player-entered-chat-channel command.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerEnteredChatChannelCommand;

public final class ShowTargetMenu extends ActionHandler {

    public ShowTargetMenu(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        PlayerEnteredChatChannelCommand cmd = (PlayerEnteredChatChannelCommand)action;
        // A creature id of -1 is skipped, so the chat panel is not asked to add an entry for it.
        if (cmd.getCreatureId() != -1)
        {
            client.getGameScreen()
                .getTable(ChatPanel.class)
                .addPlayer(cmd.getChatChannel(), cmd.getCreatureId(), cmd.getPlayerName(), cmd.getVocation(), cmd.getAdminPrivileges());
        }
    }

}

/*
 * Handles a player leaving a chat channel: the command is cast to PlayerLeftChatChannelCommand and
 * the chat panel on the game screen removes that creature id from the named channel. Nothing else
 * changes here, and a command of another type throws ClassCastException.
 */
package uk.co.solrotix.mirage.client.actions;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.PlayerLeftChatChannelCommand;

public final class UpdateViewAction extends ActionHandler {

    public UpdateViewAction(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action actionCommand, MirageClient client, ServerConnection connection) {
        PlayerLeftChatChannelCommand leftChannel = (PlayerLeftChatChannelCommand) actionCommand;
        client.getGameScreen().getTable(ChatPanel.class).removePlayer(leftChannel.getChatChannel(), leftChannel.getCreatureId());
    }
}

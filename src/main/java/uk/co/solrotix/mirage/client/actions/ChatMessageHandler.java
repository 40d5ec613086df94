/*
 * Handles a chat notification from the server by casting the action to a ChatNotificationCommand
 * and sending its text to the UI. The message and its channel first go to the SlotLabel screen's
 * configure call. Whispers then go to the ChatPanel under their whisper channel id, while every
 * other channel goes to the ChatPanel under the channel itself. Both branches pass along the
 * notification's colour hex.
 */
package uk.co.solrotix.mirage.client.actions;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.panel.slot.SlotLabel;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.ChatNotificationCommand;

public class ChatMessageHandler extends ActionHandler {
    static {
        LoggerFactory.getLogger(ChatMessageHandler.class);
    }

    public ChatMessageHandler(MirageClient client) {
        super(client);
    }

    @Override
    public final void process(Action action, MirageClient client, ServerConnection connection) {
        // The cast assumes the dispatcher routes only ChatNotificationCommand actions here, since
        // any other action type throws ClassCastException.
        ChatNotificationCommand chatNotification = (ChatNotificationCommand) action;
        MirageClient game = client;
        ChatNotificationCommand notification = chatNotification;

        // Send the chat to the UI
        GameScreen screen = game.getGameScreen();

        // Pass the message and its channel on to the slot label service
        game.getScreenManager().getScreen(SlotLabel.class).configure(notification.getMessage(), notification.getChatChannel());

        // Work out the chat channel...
        if (notification.getChatChannel() == ChatChannel.WHISPER_CHAT) {
            // Whispers are added by their own whisper channel id instead of the shared
            // ChatChannel, so they use the ChatPanel's separate whisper entry point.
            game.getGameScreen().getTable(ChatPanel.class).addWhisperNotification(notification.getWhisperChannelId(), notification.getMessage(), notification.getColourHex());
        } else {
            screen.getTable(ChatPanel.class).addNotification(notification.getChatChannel(), notification.getMessage(), notification.getColourHex());
        }
    }
}

/*
 * Handles an incoming creature chat action by showing it in up to three places. If the sender is
 * ignored, nothing is shown. Otherwise a MapSlot is configured with the message and freed, and the
 * text is added to the chat panel. For map, party and whisper channels, a timed, coloured label is
 * also drawn over the speaker's entity. That label needs the entity to exist and the sender's name
 * to be in the map channel's player list.
 */
package uk.co.solrotix.mirage.client.actions;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.graphics.Color;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.render.TargetIndicatorSystem;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.action.ActionHandler;
import uk.co.solrotix.mirage.client.ui.menu.panel.slot.MapSlot;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel2;
import uk.co.solrotix.mirage.client.ui.chat.PlayerNameTable;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.command.CreatureChatMessageCommand;

/**
 * Represents a {@link ActionHandler} which displays a given incoming message
 */
@Slf4j
public class ChatMessage extends ActionHandler {
	/**
	 * Constructs a new {@link ChatMessage} instance with the provided client
	 * @param client target client
	 */
	public ChatMessage(final MirageClient client) {
		super(client);
	}

	@Override
	public final void process(final Action action, final MirageClient client,
			final ServerConnection connection) {
		// The cast assumes this handler is only given CreatureChatMessageCommand actions; any
		// other type throws ClassCastException here.
		final CreatureChatMessageCommand chat = (CreatureChatMessageCommand) (action);

		// Returning before any UI call means an ignored sender leaves the slot, the panel and the
		// label all untouched.
		if(client.getSettings().isIgnoredPlayer(chat.getCreatureId()))
			return;
		
		final MapSlot mapSlot = client.getScreenManager().getScreen(MapSlot.class);
		
		// The object returned by configure is freed straight away, so this handler keeps no
		// reference to it.
		mapSlot.configure(
				chat.getCreatureId(),
				chat.getLevel(),
				chat.getMessage(),
				chat.getChannel()
		).free();
		
		final GameScreen gameScreen = client.getGameScreen();
		
		// Whisper messages carry extra data (whisper channel id, player name, vocation, admin
		// privileges), while other channels are added with only channel, id, level, message and
		// supporter flag.
		if(chat.getChannel() == ChatChannel.WHISPER_CHAT) {
			final ChatPanel panel = gameScreen.getTable(ChatPanel.class);
			panel.addMessage(
					chat.getWhisperChannelId(),
					chat.getCreatureId(),
					chat.getLevel(),
					chat.getPlayerName(),
					chat.getPlayerVocation(),
					chat.getMessage(),
					chat.isSupporter(),
					chat.getAdminPrivileges()
			);
		}
		else {
			final ChatPanel panel = gameScreen.getTable(ChatPanel.class);
			panel.addChannelMessage(
					chat.getChannel(),
					chat.getCreatureId(),
					chat.getLevel(),
					chat.getMessage(),
					chat.isSupporter()
			);
		}
		
		if(chat.getChannel() == ChatChannel.MAP
				|| chat.getChannel() == ChatChannel.PARTY_CHAT
				|| chat.getChannel() == ChatChannel.WHISPER_CHAT) {
			final Entity entity = this.client.getClientEngine().getPlayerManager().getCreatureEntity(chat.getCreatureId());
			
			// Party messages from the local player get no bubble
			if(entity != null && (chat.getChannel() != ChatChannel.PARTY_CHAT || !entity.equals(this.client.getClientEngine().getPlayerEntity()))) {
				// Names are looked up in the map channel's player list even for party and whisper
				// messages; if that panel is missing, no label is drawn.
				final ChatPanel2 channel = gameScreen.getTable(ChatPanel.class).getChannelPanel(ChatChannel.MAP);

				if(channel != null) {
					final PlayerNameTable playerNames = channel.getPlayerList().getPlayer(chat.getCreatureId());
					
					final String name = playerNames != null ? playerNames.getPlayerName() : null;
					
					// Without a known name the method ends here, so the chat panel entry stays but
					// no label appears.
					if(name == null)
						return;
					
					final String message = chat.getMessage().trim();
					
					// The message is trimmed before its length is counted; a 50-character message
					// lasts 5 seconds, and a 70-character one lasts 5 + 20 × 0.05 = 6 seconds.
					float duration = 5.0f;
					
					// Longer messages stay on screen a little longer
					if(message.length() > 50)
						duration = (float) (5.0 + (message.length() - 50) * 0.05);
					
					Color color = null;
					
					// The colour is picked per channel, so whispers, party messages and map
					// messages each get their own label colour.
					switch(chat.getChannel()) {
						case WHISPER_CHAT:
							color = ComparatorUtils.getOrParseColor("#ffdc00");
							break;
						case PARTY_CHAT:
							color = ComparatorUtils.getOrParseColor("#33dfff");
							break;
						case MAP:
							color = ComparatorUtils.getOrParseColor("#fffce8");
							break;
						default:
							return;
					}
					
					this.client.getClientEngine().getSystem(TargetIndicatorSystem.class).createLabel(entity, true, message, color, false, duration, this.client.getAssetManager().getSkin());
				}
			}
		}
	}
}

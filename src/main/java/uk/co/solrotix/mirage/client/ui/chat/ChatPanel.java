/*
 * Keeps the chat panels of the game client in step with the server: one panel per joined channel,
 * one per whisper partner, and a button group whose buttons select between them. Incoming channel
 * messages, whispers, notices and player-list changes are routed to the panel keyed by channel or
 * player id. Unread counts and highlights grow only on buttons whose panel is not the active one.
 * Typed slash commands are parsed here and turned into party, whisper, lookup, location or facing
 * actions. Subclasses supply the on-screen layout, selection and the sending of typed text.
 */
package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.input.movement.TouchpadMovementSystem;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButtonGroup;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.WhisperChannelButton;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.actionbar.WaitDialog;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl.HudTable;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.GridPositionComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.game.bank.player.GetPlayerBasicsByNameCallback;
import uk.co.solrotix.mirage.shared.protocol.game.bank.party2.InvitePlayerToPartyCallback;
import uk.co.solrotix.mirage.shared.request.PlayerJoinChatChannelRequest;
import uk.co.solrotix.mirage.shared.request.PromotePlayerToPartyLeaderRequest;
import uk.co.solrotix.mirage.shared.request.RemovePlayerFromPartyRequest;

@Slf4j
public abstract class ChatPanel extends ScreenTable {

	/**
	 * Panels for joined channels, keyed by channel; every channel route below looks up here first
	 * and logs an error when the channel is absent.
	 */
	protected HashMap<ChatChannel, ChatPanel2> channelPanels;
	/**
	 * Whisper panels keyed by the other player's id, not by channel.
	 */
	protected HashMap<Integer, ChatPanel2> whisperPanels;
	/**
	 * This class only reads it, as the target of notices from commands and to decide whether an
	 * arriving message should count as unread.
	 */
	protected ChatPanel2 activePanel;
	protected ThumbButtonGroup<ChatChannelButton> buttonGroup;
	
	public ChatPanel(Stage stage, GameScreen gameScreen, MirageClient game) {
		super(stage, gameScreen, game);
	}
	
	@Override
	protected void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle bundle, GameAssets assets, MirageClient game) {
		// Both maps and the group must exist before any open, add or remove call, since every one
		// of those dereferences them without a null check.
		channelPanels = new HashMap<>();
		whisperPanels = new HashMap<>();
		buttonGroup = new ThumbButtonGroup<>(new ChatChannelButton[0]);
	}
	
	@Override
	protected void populate(ScreenManager screenManager, GameScreen gameScreen, MirageClient game) {
	}
	
	public abstract void selectWhisper(Integer index);
	
	public abstract void refresh();
	
	public abstract void setChannelSelected(ChatChannel channel, boolean selected);
	
	public abstract void clearSelection();

	/** Sends what the player typed: a command, a whisper or a channel message. */
	public abstract void sendChatMessage();

	/** Shows the chat input and gives it the keyboard focus. */
	public abstract void focusInput();
	
	/**
	 * Returns true when the text was taken as a command, even if that command then did nothing
	 * because of a short or unknown name; false means no command prefix matched. Names are taken
	 * from the lowercased text, so "/invite Bob" looks up "bob".
	 */
	public final boolean handleCommand(String message) {
		String msgLower = message.toLowerCase();
		
		ClientEngine map = game.getClientEngine();
		Entity player = map.getPlayerEntity();
		ComponentMappers keys = game.getComponentMappers();
		
		if (msgLower.startsWith("/invite")) {
			String name = msgLower.replace("/invite", "").trim();
			// Names shorter than three characters are dropped silently, and no wait dialog appears
			// for them.
			if (!name.isEmpty() && name.length() >= 3) {			
				WaitDialog dialog = resizeListener.getTable(WaitDialog.class);
				dialog.showMessage(settings.get("inviting_dots"), this);
				resizeListener.showPage(dialog);
				game.send(game.getService(InvitePlayerToPartyCallback.class).setPlayerName(name));
			}
			return true;
		} else if (msgLower.startsWith("/leave")) {
			game.send(game.getService(RemovePlayerFromPartyRequest.class).withHeroId(game.getPlayerData().getHeroId()));
			return true;
		} else if (msgLower.startsWith("/kick")) {
			String name = msgLower.replace("/kick", "").trim();
			// A negative id is treated as "not in the party", and nothing is sent.
			int heroId = game.getPartyManager().getPlayerIdByName(name);
			if (heroId >= 0) {
				game.send(game.getService(RemovePlayerFromPartyRequest.class).withHeroId(heroId));
			}
			return true;
		} else if (msgLower.startsWith("/leader")) {
			String name = msgLower.replace("/leader", "").trim();
			int heroId = game.getPartyManager().getPlayerIdByName(name);
			if (heroId >= 0) {
				game.send(game.getService(PromotePlayerToPartyLeaderRequest.class).setHeroId(heroId));
			}
			return true;
		}
		else if (msgLower.startsWith("/whisper") || msgLower.startsWith("/w ")) {
			String name = msgLower.replace("/whisper", "").replace("/w", "").trim();
			if (name.isEmpty()) {
				// Both accepted prefixes start with "/w", so an empty name always gets the usage
				// hint in the active channel.
				if (msgLower.startsWith("/w")) {
					addNotification(activePanel.getChannel(), "/W <playerName> or /WHISPER <playerName>");
				}
				return true;
			}

			ServerConnection connection = game.getConnection();
			// The whisper is not opened here; the server is only asked for the player's basics,
			// tagged with the WHISPER reason.
			connection.send((Action) connection.get(GetPlayerBasicsByNameCallback.class).withReasonAndName(GetPlayerBasicsByNameCallback.PlayerNameAction.WHISPER, name));
			return true;
		} else if (msgLower.startsWith("/who")) {
			String name = msgLower.replace("/who", "").trim();
			if (name.isEmpty()) {
				addNotification(activePanel.getChannel(), "/WHO <playerName>");
				return true;
			}

			ServerConnection connection = game.getConnection();
			connection.send((Action) connection.get(GetPlayerBasicsByNameCallback.class).withReasonAndName(GetPlayerBasicsByNameCallback.PlayerNameAction.VIEW_PLAYER_DETAILS, name));
			return true;
		} else if (msgLower.startsWith("/where")) {
			GridPositionComponent position = keys.gridMapper.get(player);
			// Prints the zone name and grid tile, for example "Town [12, 7]", as a notice in the
			// active channel only.
			addNotification(activePanel.getChannel(), game.getPlayerData().getZoneName() + " [" + position.tileX + ", " + position.tileY + "]");
			return true;
		}
		else if (msgLower.equals("/up") || msgLower.equals("/north")) {
			TouchpadMovementSystem movement = game.getClientEngine().getSystem(TouchpadMovementSystem.class);
			movement.faceEntity(player, Direction.NORTH, keys.actorMapper.get(player));
			return true;
		} else if (msgLower.equals("/right") || msgLower.equals("/east")) {
			TouchpadMovementSystem movement = game.getClientEngine().getSystem(TouchpadMovementSystem.class);
			movement.faceEntity(player, Direction.EAST, keys.actorMapper.get(player));
			return true;
		} else if (msgLower.equals("/down") || msgLower.equals("/south")) {
			TouchpadMovementSystem movement = game.getClientEngine().getSystem(TouchpadMovementSystem.class);
			movement.faceEntity(player, Direction.SOUTH, keys.actorMapper.get(player));
			return true;
		} else if (msgLower.equals("/left") || msgLower.equals("/west")) {
			TouchpadMovementSystem movement = game.getClientEngine().getSystem(TouchpadMovementSystem.class);
			movement.faceEntity(player, Direction.WEST, keys.actorMapper.get(player));
			return true;
		}
		return false;
	}
	
	/**
	 * Adds the line to the channel's panel; when that panel is not active, the channel's button
	 * gains one unread and may be highlighted.
	 */
	public final void addChannelMessage(ChatChannel channel, int fromPlayerId, int responseCode, String message, boolean mentioned) {
		ChatPanel2 panel = channelPanels.get(channel);
		if (panel == null) {
			log.error("Tried to add a chat message for a channel we aren't registered on [{}]", channel.label);
			return;
		}
		
		panel.addMessage(fromPlayerId, responseCode, message, mentioned);
		
		if (panel.equals(activePanel)) {
			return;
		}
		
		for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
			if (channelButton.getChannel() == channel) {
				channelButton.incrementUnread();
				
				// If the player entity or its character component is missing, the unread count has
				// already grown but the mention check is skipped.
				Entity player;
				if ((player = game.getClientEngine().getPlayerEntity()) == null) {
					return;
				}

				CharacterComponent chara;
				if ((chara = game.getComponentMappers().characterMapper.get(player)) == null) {
					return;
				}

				// highlight the channel when the local player is mentioned with @name
				if (message.toLowerCase().contains("@" + chara.displayName.toLowerCase())) {
					channelButton.setHighlighted(true);
				}
				
				return;
			}
		}
	}

	/**
	 * Routes an incoming whisper. A partner with an open whisper panel gets a plain message line;
	 * otherwise the whisper is shown in the map channel with sender name, class and privilege.
	 */
	public final void addMessage(int fromPlayer, int responseCode, int inCombat, String fromPlayerStr, CharacterClass characterClass, String message, boolean saved, AdminPrivilege privilege) {
		ChatPanel2 panel = whisperPanels.get(fromPlayer);
		// without an open whisper panel the message goes to the map channel
		if (panel == null) {
			panel = channelPanels.get(ChatChannel.MAP);
			panel.addWhisper(responseCode, inCombat, fromPlayerStr, characterClass, message, saved, privilege);
		} else {
			panel.addMessage(responseCode, inCombat, message, saved);
		}
		
		if (panel.equals(activePanel)) {
			return;
		}

		// Whisper buttons are matched by comparing their index with responseCode; any other panel
		// here is the map panel, whose button is both counted and marked as mentioned.
		if (panel.getChannel() == ChatChannel.WHISPER_CHAT) {
			for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
				if (channelButton.getChannel().equals(ChatChannel.WHISPER_CHAT)) {
					if (((WhisperChannelButton)channelButton).getIndex() == responseCode) {
						channelButton.incrementUnread();
						return;
					}
				}
			}
		} else {
			for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
				if (channelButton.getChannel().equals(ChatChannel.MAP)) {
					channelButton.incrementUnread();
					channelButton.setMentioned(true);
					return;
				}
			}
		}
	}
	
	/**
	 * A notice for a whisper partner with no open panel is dropped without logging.
	 */
	public final void addWhisperNotification(int index, String message, String colour) {
		ChatPanel2 panel = whisperPanels.get(index);
		if (panel != null) {
			panel.addNotice(message, colour);
		}
	}
	
	public final void addNotification(ChatChannel channel, String message) {
		addNotification(channel, message, "#bfbfbf");
	}
	
	public final void addNotification(ChatChannel channel, String message, String colour) {
        // ALL goes to every channel and whisper panel but never touches unread counts or buttons.
        if (channel == ChatChannel.ALL) {
        	for (ChatPanel2 panel : channelPanels.values()) {
        		panel.addNotice(message, colour);
        	}
        	for (ChatPanel2 panel : whisperPanels.values()) {
        		panel.addNotice(message, colour);
        	}
        	return;
        }
        
		ChatPanel2 panel = channelPanels.get(channel);
		if (panel == null) {
			log.error("Tried to add a chat notification for a channel we aren't registered on [{}]", channel.label);
			return;
		}
		
		panel.addNotice(message, colour);		
		
		if (panel.equals(activePanel)) {
			return;
		}
		
		for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
			if (channelButton.getChannel() == channel) {
				channelButton.incrementUnread();
				return;
			}
		}
	}
	
	/**
	 * Opening an already joined channel only reselects its button, so repeated calls add no second
	 * panel or button.
	 */
	public void openChannel(ChatChannel channel) {
		if (channelPanels.containsKey(channel) == false) {
			// The map channel is built locally only; every other channel is announced to the
			// server with a join request.
			if (channel != ChatChannel.MAP) {
				game.send(game.getService(PlayerJoinChatChannelRequest.class).setChatChannel(channel));
			}
			
			ChatPanel2 channelPanel = new ChatPanel2(channel, game, skin);
			channelPanels.put(channel, channelPanel);

			ChatChannelButton channelButton = new ChatChannelButton(game, channel, skin, this);
			buttonGroup.add(channelButton);		
			
			// Each channel's non-empty notes are shown once, as grey notices, when the panel is
			// first created.
			if (channel.notes != null && channel.notes.length != 0) {
				for (String note : channel.notes) {
					if (note != null && !note.isEmpty()) {
						channelPanel.addNotice(note, "#bfbfbf");
					}
				}
			}
		}
		
		// Runs for both new and existing channels, so the opened channel always ends up selected
		// if its button is in the group.
		for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
			if (channelButton.getChannel().equals(channel)) {
				buttonGroup.setSelected(channelButton);
				return;
			}
		}
	}
	
	/**
	 * Mirrors openChannel for whispers, keyed by the partner's id; no server request is sent.
	 */
	public void openWhisper(int fromPlayerId, String fromPlayer, CharacterClass characterClass, AdminPrivilege adminPrivilege) {
		if (whisperPanels.containsKey(fromPlayerId) == false) {
			WhisperChatLabel whisperPanel = new WhisperChatLabel(fromPlayerId, fromPlayer, characterClass, adminPrivilege, game, skin);
			whisperPanels.put(fromPlayerId, whisperPanel);
			
			WhisperChannelButton whisperButton = new WhisperChannelButton(game, fromPlayerId, characterClass, skin, this);
			buttonGroup.add(whisperButton);
		}
		
		for (ChatChannelButton channelButton : buttonGroup.getButtons()) {
			if (channelButton.getChannel().equals(ChatChannel.WHISPER_CHAT)) {
				if (((WhisperChannelButton)channelButton).getIndex() == fromPlayerId) {
					buttonGroup.setSelected(channelButton);
					return;
				}
			}
		}
	}
	
	/**
	 * The player list of a channel's panel is changed only when that channel is joined; otherwise
	 * an error is logged and the call is ignored.
	 */
	public final void addPlayer(ChatChannel channel, int playerIndex, String playerName, CharacterClass characterClass, AdminPrivilege adminPrivilege) {
		ChatPanel2 panel = channelPanels.get(channel);
		if (panel == null) {
			log.error("Tried to add a player to a channel we aren't registered on [{}]", channel.label);
			return;
		}
		
		panel.getPlayerList().addPlayer(playerIndex, playerName, characterClass, adminPrivilege, channel);
	}

	public final void removePlayer(ChatChannel channel, int playerIndex) {
		ChatPanel2 panel = channelPanels.get(channel);
		if (panel == null) {
			log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.label);
			return;
		}
		
		panel.getPlayerList().removePlayer(playerIndex);
	}
	
	/**
	 * An unknown channel logs the same message as removePlayer.
	 */
	public final void clearPlayers(ChatChannel channel) {
		ChatPanel2 panel = channelPanels.get(channel);
		if (panel == null) {
			log.error("Tried to remove a player from a channel we aren't registered on [{}]", channel.label);
			return;
		}
		
		panel.getPlayerList().clearPlayers();
	}

	public final ChatPanel2 getChannelPanel(ChatChannel channel) {
		return channelPanels.get(channel);
	}
	
	/**
	 * Fails with an exception if no panel is active yet.
	 */
	public final ChatChannel getActiveChannel() {
		return activePanel.getChannel();
	}
	
	public final ChatPanel2 getActivePanel() {
		return activePanel;
	}

	public final ThumbButtonGroup<ChatChannelButton> getButtonGroup() {
		return buttonGroup;
	}

	/**
	 * After removal the button before the removed one is selected and its selection fired.
	 * Example: with buttons [Map, Party, whisper 7, whisper 9], removing 7 selects Party; if the
	 * removed button is first, null is selected; if no button matches, the last button is.
	 */
	public void removeWhisper(int index) {
		whisperPanels.remove(index);

		ChatChannelButton lastButton = null;
		// Selection is cleared before the walk so the group does not hold the button that is about
		// to be removed.
		buttonGroup.setSelected(null);
		
		for (ChatChannelButton button : buttonGroup.getButtons()) {
			if (button.getChannel().equals(ChatChannel.WHISPER_CHAT)) {
				if (((WhisperChannelButton)button).getIndex() == index) {
					buttonGroup.remove(button);
					break;
				}
			}
			lastButton = button;
		}
		
		buttonGroup.setSelected(lastButton);
		buttonGroup.fireSelected();
	}

	/**
	 * Only the local panel and button are removed; no leave request is sent. An unknown channel
	 * returns before the buttons or the HUD are touched.
	 */
	public void closeChannel(ChatChannel channel) {		
		ChatPanel2 panel = channelPanels.remove(channel);
		if (panel == null) {
			return;
		}

		// if the HUD is open and this is the active chat panel, hide the chat input
		if (resizeListener.getTable(HotkeyScreen.class) instanceof HudTable && activePanel.equals(panel)) {
			HudTable hudScreen = (HudTable) resizeListener.getTable(HotkeyScreen.class);
			hudScreen.hideChatInput();
		}

		// Picks the next selection the same way as removeWhisper: the button just before the
		// closed one, or null when it was first.
		ChatChannelButton lastButton = null;
		buttonGroup.setSelected(null);
		
		for (ChatChannelButton button : buttonGroup.getButtons()) {
			if (button.getChannel().equals(channel)) {
				buttonGroup.remove(button);
				break;
			}
			lastButton = button;
		}

		buttonGroup.setSelected(lastButton);
		buttonGroup.fireSelected();
	}
}

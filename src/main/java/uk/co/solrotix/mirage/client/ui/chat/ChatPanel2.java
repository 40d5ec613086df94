package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.chat.ChatLog;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * One chat channel's view: a scroll pane of messages plus, when the channel is visible, its player
 * list. Desktop puts the list to the right of the messages; other platforms put it on the left and
 * only when showPlayerList is set.
 */
@Slf4j
public class ChatPanel2 extends Table {
    
    private final MirageClient client;
    
    @Getter private final ChatChannel channel;
    private final ChatLog dialogs;
    private final ChatScrollPane scrollPane;
    
    @Getter private final ChatPlayerList playerList;
    @Getter private boolean showPlayerList;
    
    public ChatPanel2(ChatChannel channel, MirageClient client, Skin skin) {
        super(skin);
        
        this.client = client;
        this.channel = channel;
        
        // Only the non-desktop layout reads this flag; desktop shows the list whenever the channel
        // is visible.
        this.showPlayerList = client.getSettings().isShowPlayerListChat();
        this.playerList = new ChatPlayerList(channel, client, skin);
        this.playerList.top().left();
        
        this.dialogs = new ChatLog(client, this, skin);
        this.dialogs.top().left();
        this.dialogs.grow();
        this.scrollPane = new ChatScrollPane(dialogs);
        
        this.layoutContent();
        
        this.updateScroll(false);
    }
    
    private void layoutContent() {
        // Cleared first because setShowPlayerList calls this again; without it the cells would be
        // appended a second time.
        clear();
        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            add(scrollPane).expand().fill().padBottom(5f).padTop(1f);
            if (channel.visible)
                add(playerList).expandY().fillY().padLeft(10f).minWidth(150f);
        } else {
            if (channel.visible && showPlayerList)
                add(playerList).expandY().fillY().padRight(10f).padLeft(-11f).minWidth(150f);
            add(this.scrollPane).expand().fill();
        }
    }
    
    public final void setShowPlayerList(boolean showPlayerList) {
        this.showPlayerList = showPlayerList;
        this.layoutContent();
        this.updateScroll(false);
    }
    
    /**
     * Adds a message to this chat channel.
     * @param playerId the player the message is from; negative ids are looked up in the game world
     * @param type the message type
     * @param message the message to show
     * @param senderIsMentioned whether the sender is mentioned
     */
    public final void addMessage(final int playerId, final int type, final String message,
            final boolean senderIsMentioned) {
        
        // Negative ids are resolved through the game world's entities and get no tint and PLAYER
        // privilege; other ids come from the player list. An unknown sender drops the message
        // without touching the scroll.
        if (playerId < 0) {
            final Entity entity;
            if ((entity = client.getClientEngine().getPlayerManager().getCreatureEntity(playerId)) == null)
                return;
            
            this.dialogs.addMessage(playerId, client.getComponentMappers().characters.get(entity).displayName, null, type, message,
                    channel, senderIsMentioned, AdminPrivilege.PLAYER);
        } else {
            final PlayerNameTable tbl;
            if ((tbl = this.playerList.getPlayer(playerId)) == null)
                return;
            
            this.dialogs.addMessage(playerId, tbl.getPlayerName(), tbl.getTint(), type, message,
                    channel, senderIsMentioned, tbl.getRole());
        }
        
        this.updateScroll(false);
    }
    
    /**
     * Adds an event to this chat channel.
     * @param eventType the type of event
     * @param playerName the player who performed the action
     */
    public final void addNotice(final String eventType, final String playerName) {
        this.dialogs.addNotice(eventType, playerName, channel);
        
        this.updateScroll(false);
    }
    
    /**
     * Adds a whisper to this channel.
     * @param messageId the id of the message
     * @param pmId the PM id of the message
     * @param date the timestamp of the message
     * @param senderClass the sender's character class
     * @param senderName the sender's player name
     * @param senderIsMentioned whether the sender is mentioned
     * @param privilege the privilege of the sender
     */
    public final void addWhisper(final int messageId, final int pmId, final String date,
            final CharacterClass senderClass, final String senderName, final boolean senderIsMentioned, final AdminPrivilege privilege) {
        
        this.dialogs.addWhisper(messageId, pmId, date, senderClass, senderName, senderIsMentioned, privilege);
        
        this.updateScroll(false);
    }
    
    /**
     * Content changes pass false; switching to this panel passes true. Layout runs right away so
     * the scroll pane is sized to the new content.
     */
    public final void updateScroll(final boolean force) {
        this.scrollPane.setResetScroll(force);
        this.scrollPane.layout();
    }
}

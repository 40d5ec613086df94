/*
 * Sets up a whisper-channel chat panel for one conversation partner. It selects that partner in
 * the panel's player list, adds both the local player and the partner to it, and titles the list
 * with the partner's name in the partner class's display color. The local player's data is read
 * from its entity's character and element components at construction.
 */
package uk.co.solrotix.mirage.client.ui.chat;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.shared.components.CharacterComponent;
import uk.co.solrotix.mirage.shared.components.ElementComponent;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * Displays the clickable character names for whisper
 *
 */
public final class WhisperChatLabel extends ChatPanel2 {
    /**
     * Spawn id of the whispered player, which is also the id selected in the player list.
     */
    private final int index;

    public WhisperChatLabel(
            int index,
            String characterName,
            CharacterClass characterClass,
            AdminPrivilege role,
            MirageClient context,
            Skin skin
    ) {
        super(ChatChannel.WHISPER_CHAT, context, skin);
        this.index = index;
        // get the mappers
        final ComponentMappers keys = context.getComponentMappers();
        final Entity playerEntity = context.getClientEngine().getPlayerEntity();
        // Fields of both components are read directly below, so the local player entity is
        // expected to carry both.
        final CharacterComponent charComp = keys.characterMapper.get(playerEntity);
        final ElementComponent elementComp = keys.elementMapper.get(playerEntity);

        // select the whispered player
        final ChatPlayerList playerList = getPlayerList();
        playerList.setSelectedPlayerId(index);

        // add ourselves to the list
        playerList.addPlayer(charComp.spawnId, charComp.displayName, charComp.characterClass, elementComp.element, this.getChannel());

        // add the name passed to us
        playerList.addPlayer(index, characterName, characterClass, role, this.getChannel());

        final Label titleLabel = playerList.getTitleLabel();
        titleLabel.setText(characterName);
        // displayColor is resolved through ComparatorUtils.getOrParseColor, whereas name entries
        // look up the Colors registry by class name.
        titleLabel.setColor(ComparatorUtils.getOrParseColor(characterClass.displayColor));
    }

    public int getIndex() {
        return index;
    }
}

package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;

import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * What the chat button shows about messages that arrived while the chat was not looked at.
 */
public final class ChatIndicator {

    private ChatIndicator() {
    }

    /**
     * Ordered by importance: a state is only replaced by a later one. The label is the prefix of
     * the button's skin style ("chat" gives "chat-bottom") and the colour tints the button.
     */
    public enum ChatUnreadState {
        NO_MESSAGES("chat", Color.WHITE),
        CHAT_MESSAGES("chat", ChatChannel.MAP.color),
        PARTY_MESSAGES("chat", ChatChannel.PARTY_CHAT.color),
        PRIVATE_MESSAGES("chat", Color.PINK);

        public final String label;
        public final Color color;

        ChatUnreadState(final String label, final Color color) {
            this.label = label;
            this.color = color;
        }
    }
}

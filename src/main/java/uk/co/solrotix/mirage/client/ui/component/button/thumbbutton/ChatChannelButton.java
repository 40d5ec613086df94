package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

/**
 * Tab of the chat panel for one channel, with the channel's icon and the number of messages that
 * arrived while another channel was shown. A mention of the player turns the count orange.
 */
public class ChatChannelButton extends ThumbButton {

    @Getter
    private final ChatChannel channel;
    private final BitmapFont font;
    private final GlyphLayout glyphLayout = new GlyphLayout();
    private int unread;
    private boolean highlighted;
    private boolean mentioned;

    public ChatChannelButton(final MirageClient game, final ChatChannel channel, final Skin skin, final ChatPanel chatPanel) {
        super(new ThumbButtonStyle(skin.getDrawable("square-button"),
                new TextureRegionDrawable(game.getAssetManager().getChatRegion(channel)),
                skin.getDrawable("square-button-selection")), game);
        this.channel = channel;
        this.font = game.getAssetManager().getFont();
        setAccentColor(channel.color);

        // Whisper buttons select their own panel by player index.
        if (channel != ChatChannel.WHISPER_CHAT) {
            addListener(new ChangeListener() {
                @Override
                public void changed(final ChangeEvent event, final Actor actor) {
                    chatPanel.setChannelSelected(channel, false);
                    clearUnread();
                }
            });
        }
    }

    public final void incrementUnread() {
        unread++;
    }

    public final void clearUnread() {
        unread = 0;
        highlighted = false;
        mentioned = false;
    }

    public final void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setMentioned(final boolean mentioned) {
        this.mentioned = mentioned;
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawUnreadCount(batch, parentAlpha);
    }

    /**
     * Draws the unread count in the top right corner; nothing while the count is 0.
     */
    public void drawUnreadCount(final Batch batch, final float parentAlpha) {
        if (unread <= 0) {
            return;
        }

        final String text = unread > 99 ? "99+" : String.valueOf(unread);
        glyphLayout.setText(font, text);
        font.setColor(highlighted || mentioned ? Color.ORANGE : Color.YELLOW);
        font.draw(batch, text, getX() + getWidth() - glyphLayout.width - 2, getY() + getHeight() - 2);
        font.setColor(Color.WHITE);
    }
}

package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatIndicator.ChatUnreadState;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.menu.panel.slot.MapSlot;
import uk.co.solrotix.mirage.client.ui.menu.panel.slot.SlotLabel;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatMenuPanel;

public final class ChatToggleButton extends ThumbButton {

    @Getter
    private boolean chatOpen;

    private Skin skin;
    private MirageClient client;
    private ChatUnreadState unreadState;
    private TextTooltip toggleTooltip;
    private I18NBundle bundle;
    private EdgeThumbButton.Side side = EdgeThumbButton.Side.BOTTOM;

    public ChatToggleButton(Skin skin, MirageClient client) {
        super("chat-bottom", client, skin);
        this.skin = skin;
        this.client = client;
        this.bundle = client.getAssetManager().get("i18n/bundle");
        this.unreadState = ChatUnreadState.NO_MESSAGES;
        toggleTooltip = new TextTooltip(bundle.get("show_chat") + " [LIGHT_GRAY](Space)", skin, client);
        addListener(toggleTooltip);

        ScreenManager screenManager = client.getScreenManager();

        screenManager.showScreen(MapSlot.class, (EventHandler<MapSlot>) event -> {
            switch (event.getMapType()) {
                case PARTY_CHAT:
                    if (!isChatHidden() && unreadState.ordinal() < ChatUnreadState.PARTY_MESSAGES.ordinal()) {
                        setUnreadState(ChatUnreadState.PARTY_MESSAGES);
                    }
                    break;
                case WHISPER_CHAT:
                    if (!isChatHidden() && unreadState.ordinal() < ChatUnreadState.PRIVATE_MESSAGES.ordinal()) {
                        setUnreadState(ChatUnreadState.PRIVATE_MESSAGES);
                    }
                    break;
                default:
                    showChatMessages();
                    break;
            }
        });
        screenManager.showScreen(SlotLabel.class, (EventHandler<SlotLabel>) event -> {
            switch (event.getMapType()) {
                case ALL:
                    showChatMessages();
                    break;
                default:
                    break;
            }
        });
    }

    public final void toggle() {
        if (chatOpen) {
            chatOpen = false;
            toggleTooltip.setText(bundle.get("show_chat") + " [LIGHT_GRAY](Space)");
            setUnreadState(ChatUnreadState.NO_MESSAGES);
        } else {
            chatOpen = true;
            toggleTooltip.setText(bundle.get("hide_chat") + " [LIGHT_GRAY](Space)");
            setUnreadState(ChatUnreadState.NO_MESSAGES);
        }
    }

    private void showChatMessages() {
        if (isChatHidden()) {
            return;
        }
        if (unreadState != ChatUnreadState.NO_MESSAGES) {
            return;
        }
        setUnreadState(ChatUnreadState.CHAT_MESSAGES);
    }

    private void setUnreadState(ChatUnreadState unreadState) {
        String styleName;
        if (chatOpen) {
            this.unreadState = unreadState;
            styleName = unreadState.label + "-" + side.name().toLowerCase();
            setNormalColor(unreadState.color);
        } else {
            this.unreadState = ChatUnreadState.NO_MESSAGES;
            styleName = "chat-bottom-close";
            setNormalColor(Color.WHITE);
        }
        setStyle(skin.get(styleName, ThumbButtonStyle.class));
    }

    private boolean isChatHidden() {
        if (!chatOpen) {
            return true;
        }
        GameScreen gameScreen = client.getGameScreen();

        if (gameScreen.isCurrentPage(ChatMenuPanel.class)) {
            return true;
        }
        return false;
    }

    /**
     * The HUD edge the button sits on; the open chat styles are named after it, such as
     * "chat-top".
     */
    public final void setSide(EdgeThumbButton.Side side) {
        this.side = side;
        setUnreadState(unreadState);
    }

    public final void clearUnread() {
        setUnreadState(ChatUnreadState.NO_MESSAGES);
    }
}

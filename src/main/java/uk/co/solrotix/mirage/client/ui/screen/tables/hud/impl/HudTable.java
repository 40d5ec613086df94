package uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.account.MainMenuPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.chat.WhisperChatLabel;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.notification.MessageBanner;
import uk.co.solrotix.mirage.client.ui.component.button.notification.SocialNotification;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatToggleButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.EdgeThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar.Orientation;
import uk.co.solrotix.mirage.client.ui.component.status.StatusPanel;
import uk.co.solrotix.mirage.client.ui.events.EventHandler;
import uk.co.solrotix.mirage.client.ui.events.pooled.text.PooledText;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.components.EquipmentComponent;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.request.WhisperMessageRequest;

/**
 * Desktop head-up display. TableManager hands it out for HotkeyScreen on desktop. It holds what
 * the touch HUD shows, minus the touchpad and target button, plus the desktop chat: the chat table
 * (the desktop ChatPanel, embedded here because GameScreen never shows chat as its own page on
 * desktop), its input line and the toggle button. Keys open the side bar tabs with the side bar's
 * own letters, SPACE shows or hides the chat, ENTER types and sends, ESCAPE opens the game menu.
 */
public class HudTable extends HotkeyScreen {

    private StatusPanel statusPanel;
    private MirageProgressBar expBar;
    private EdgeThumbButton inventoryButton;
    private EdgeThumbButton menuButton;
    private ChatToggleButton chatButton;
    private SocialNotification socialNotification;
    private MessageBanner messageBanner;
    private Label fpsLabel;
    private Label pingLabel;

    private ChatPanel chat;
    private TabbableTextField chatInput;
    private Table chatBox;

    public HudTable(final Stage stage, final GameScreen screen, final MirageClient client) {
        super(stage, screen, client);
    }

    @Override
    protected void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle strings, final GameAssets assets, final MirageClient client) {
        expBar = new MirageProgressBar(skin, "horizontal-exp-bar");
        expBar.setOrientation(Orientation.HORIZONTAL);
        expBar.setBarColor(Color.YELLOW);

        statusPanel = new StatusPanel(client, strings, skin);
        socialNotification = new SocialNotification(skin, client);
        messageBanner = new MessageBanner(skin, client);
        messageBanner.setIconPlacement(MessageBanner.IconPlacement.BOTH_ICONS);

        inventoryButton = new EdgeThumbButton(skin, "inventory", client);
        inventoryButton.setSide(EdgeThumbButton.Side.RIGHT);
        inventoryButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                screen.showPage(SideBar.class);
            }
        });

        menuButton = new EdgeThumbButton(skin, "menu", client);
        menuButton.setSide(EdgeThumbButton.Side.RIGHT);
        menuButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                openMainMenu();
            }
        });

        // The desktop chat table; on desktop TableManager builds the ChatPanel as its desktop form.
        chat = screen.getTable(ChatPanel.class);
        chatInput = new TabbableTextField("", skin);
        chatInput.setMaxLength(200);

        chatBox = new Table();
        if (chat != null) {
            chatBox.add(chat).expand().fill().row();
        }
        chatBox.add(chatInput).expandX().fillX();
        chatBox.setVisible(false);

        chatButton = new ChatToggleButton(skin, client);
        chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleChat();
            }
        });

        fpsLabel = new Label("0fps", skin, "map");
        pingLabel = new Label("0ms", skin, "map");

        hotkeyBar.setDesktopMode(true);

        // Like the touch HUD, input stays off until the world is entered.
        disableInput();
        screen.setInputEnabled(false);
    }

    @Override
    protected void populate(final ScreenManager screenManager, final GameScreen screen, final MirageClient client) {
        screenManager.showScreen(PooledText.class, (EventHandler<PooledText>) text -> messageBanner.showMessage(text.getText()));
        screenManager.showScreen(TimedEvent.class, (EventHandler<TimedEvent>) timed -> expBar.setValue(timed.getSequence() / (float) timed.getNextSequence()));
    }

    @Override
    public void resize(final int width, final int height) {
        clear();

        final Table top = new Table();
        final Table left = new Table();
        left.add(statusPanel).left().padLeft(5).padTop(5).row();
        left.add(socialNotification).left().padLeft(5).padTop(5).height(35).row();
        left.add(messageBanner).left().padLeft(5).padTop(5);
        top.add(left).expandX().top().left();

        final Table right = new Table();
        right.add(menuButton).size(50).padBottom(5).row();
        right.add(inventoryButton).size(50);
        top.add(right).top().right().padTop(5).padRight(5);
        add(top).expandX().fillX().top().row();

        // The chat sits above the hotkey row, so both fit in a narrow window.
        final Table bottom = new Table();
        bottom.bottom();
        final Table chatColumn = new Table();
        chatColumn.add(chatBox).width(Math.min(450, width / 2f)).height(Math.min(250, height / 3f)).left().row();
        chatColumn.add(chatButton).size(40).left();
        bottom.add(chatColumn).colspan(2).bottom().left().padLeft(5).row();
        bottom.add(hotkeyBar).expandX().bottom();

        final Table stats = new Table();
        stats.add(pingLabel);
        stats.add(fpsLabel).padLeft(10);
        bottom.add(stats).bottom().right().padRight(10).padBottom(5);
        add(bottom).expand().fill().bottom().row();

        hotkeyBar.layoutButtons(width < 850);
        add(expBar).expandX().fillX().height(8);
    }

    @Override
    protected void attachToStage(final Stage stage) {
        if (chat != null) {
            chat.refresh();
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        fpsLabel.setText(Gdx.graphics.getFramesPerSecond() + "fps");
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean keyDown(final int keycode) {
        // While typing, only ENTER (send) and ESCAPE (stop typing) are ours.
        if (stage2.getKeyboardFocus() == chatInput) {
            if (keycode == Keys.ENTER || keycode == Keys.NUMPAD_ENTER) {
                sendChatMessage();
                return true;
            }
            if (keycode == Keys.ESCAPE) {
                hideChatInput();
                return true;
            }
            return false;
        }

        if (openSideBarTab(keycode)) {
            return true;
        }
        switch (keycode) {
            case Keys.SPACE:
                chatButton.fire(new ChangeEvent());
                return true;
            case Keys.ENTER:
            case Keys.NUMPAD_ENTER:
                showChatInput();
                return true;
            case Keys.ESCAPE:
                openMainMenu();
                return true;
            case Keys.TAB:
                return chatBox.isVisible() && chat != null && chat.keyDown(keycode);
        }
        return handleKeyCode(keycode);
    }

    @Override
    public void backPressed() {
        openMainMenu();
    }

    /**
     * Sends the typed line: a leading "/" is a command (local ones first, then the server's),
     * anything else goes to the active chat channel.
     */
    public void sendChatMessage() {
        String text = chatInput.getText().trim();
        hideChatInput();
        if (text.isEmpty() || text.length() > 200 || chat == null) {
            return;
        }
        if (text.startsWith("/")) {
            // a bare "/w", trimmed, still gets the whisper usage hint, which looks for "/w "
            if (!chat.handleCommand(text.equalsIgnoreCase("/w") ? "/w " : text)) {
                game.send(game.getService(ChatCommandCallback.class).setCommand(text));
            }
            return;
        }
        final ChatChannel channel = chat.getActiveChannel();
        if (!channel.receivable) {
            chat.addNotification(channel, settings.get("you_cannot_talk_in_this_channel"));
            return;
        }
        if (channel == ChatChannel.WHISPER_CHAT) {
            // a whisper goes to the player whose whisper panel is open
            game.send(game.getService(WhisperMessageRequest.class).setCreatureAndMessage(((WhisperChatLabel) chat.getActivePanel()).getIndex(), text));
            return;
        }
        game.send(game.getService(ChatMessageRequest.class).withMessage(text, channel));
    }

    public void showChatInput() {
        if (!chatBox.isVisible()) {
            chatButton.fire(new ChangeEvent());
        }
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.CHATTING));
        stage2.setKeyboardFocus(chatInput);
    }

    public void hideChatInput() {
        chatInput.setText("");
        stage2.setKeyboardFocus(null);
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));
    }

    private void toggleChat() {
        chatButton.toggle();
        chatBox.setVisible(chatButton.isChatOpen());
        if (!chatBox.isVisible()) {
            hideChatInput();
        }
    }

    @Override
    public void update(final EquipmentComponent equipment) {
        hotkeyBar.applyHotkeys(equipment);
    }

    @Override
    public void update(final long ping) {
        pingLabel.setText(ping + "ms");
    }

    @Override
    public SocialNotification getFifthButton() {
        return socialNotification;
    }

    @Override
    public void getFourthButton() {
    }

    @Override
    public void getThirdButton() {
    }

    @Override
    public void getSecondButton() {
    }

    @Override
    public void disableInput() {
        setButtonsTouchable(Touchable.disabled);
    }

    @Override
    public void enableInput() {
        setButtonsTouchable(Touchable.enabled);
    }

    private void setButtonsTouchable(Touchable touchable) {
        chatButton.setTouchable(touchable);
        inventoryButton.setTouchable(touchable);
        menuButton.setTouchable(touchable);
        hotkeyBar.setButtonsTouchable(touchable, stage2);
    }

    @Override
    public void refreshPanels() {
        hotkeyBar.refresh();
    }

    @Override
    public void openMainMenu() {
        resizeListener.showPage(MainMenuPanel.class);
    }
}

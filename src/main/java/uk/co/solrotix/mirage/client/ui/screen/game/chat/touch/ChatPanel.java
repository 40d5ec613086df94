/*
 * Chat panel for the touch layout that builds its own controls (close, user-list toggle, title,
 * hidden input field, send and cancel buttons, channel buttons, add-channel button and a mana bar)
 * and rebuilds their layout on every resize, using a side column in landscape and a bottom strip
 * in portrait. Switching channels or whispers swaps the matching panel from the inherited maps
 * into contentTable and records it as activePanel. Typed text goes to the active channel or
 * whisper as a server request, and lines starting with a slash are treated as commands. Keys map
 * to channel buttons, sending, tabbing and leaving. resize reads widgets that initialize creates,
 * so initialize must have run before any layout pass.
 */
package uk.co.solrotix.mirage.client.ui.screen.game.chat.touch;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Iterator;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.TabbableTextField;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.ColoredValueEvent;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatMenuPanel;
import uk.co.solrotix.mirage.client.ui.chat.WhisperChatLabel;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.game.ChatMode;
import uk.co.solrotix.mirage.shared.protocol.game.bank.chatcommand.ChatCommandCallback;
import uk.co.solrotix.mirage.shared.request.ChatMessageRequest;
import uk.co.solrotix.mirage.shared.request.PlayerEmoteRequest;
import uk.co.solrotix.mirage.shared.request.PlayerLeaveChatChannelRequest;
import uk.co.solrotix.mirage.shared.request.WhisperMessageRequest;

/**
 * Touch variant of the shared chat panel, keeping its channel maps, button group and active panel
 * while supplying its own widgets and layout.
 */
@Slf4j
public class ChatPanel extends uk.co.solrotix.mirage.client.ui.chat.ChatPanel {

    // HUD elements
    private ThumbButton closeButton;
    /**
     * Toggle whose checked state controls whether the active panel shows its player list.
     */
    private ThumbButton userListButton;
    /**
     * Shows the active panel's player-list title, refreshed on every draw.
     */
    private Label titleLabel;
    /**
     * Hidden until the user asks to type. It is capped at 200 characters, the same limit
     * sendChatMessage enforces after trimming.
     */
    private TabbableTextField inputField;
    /**
     * Holds only the active channel or whisper panel, which is replaced on each selection.
     */
    private Table contentTable;
    private ThumbButton chatButton;
    private ThumbButton crossButton;
    private ThumbButton addChannelButton;

    /**
     * Filled from ColoredValueEvent. resize switches it between a vertical side strip and a
     * horizontal top strip.
     */
    private MirageProgressBar manaBar;

    public ChatPanel(final Stage stage, final GameScreen screen, final MirageClient game) {
        super(stage, screen, game);

        // Backdrop style applied after the superclass constructor has run.
        setBackground("translucent-pane-borderless");
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        super.initialize(stage, skin, screen, bundle, assets, game);

        openChannel(ChatChannel.MAP);

        // Overriding draw copies the title from whichever panel is active on every frame, so
        // channel switches need no explicit title update. While activePanel is null, the label
        // keeps its previous text.
        this.titleLabel = new Label("", skin) {
            @Override
            public final void draw(final Batch batch, final float parentAlpha) {

                if (activePanel != null) {
                    setText(activePanel.getPlayerList().getTitleLabel().getText());
                }

                super.draw(batch, parentAlpha);
            }
        };

        this.userListButton = new ThumbButton("user-list", game, skin);
        // Starts checked so the player list is shown by default. The listener below pushes each
        // later toggle to the active panel, and it expects activePanel to be set.
        this.userListButton.setChecked(true);
        this.userListButton.setToggle(true);
        this.userListButton.setSelected(true);
        this.userListButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                activePanel.setShowPlayerList(userListButton.isChecked());
            }
        });

        this.closeButton = new ThumbButton("close-chat", game, skin);
        this.closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {

                final ChatChannel channel;
                // Channels that are not sendable cannot be closed, so the press is ignored.
                if (!(channel = getActiveChannel()).sendable) {
                    return;
                }

                // A whisper is closed locally by its index. A normal channel is closed locally and
                // the server is then told the player has left it.
                if (channel == ChatChannel.WHISPER_CHAT) {
                    removeWhisper(((WhisperChatLabel) activePanel).getIndex());
                } else {
                    closeChannel(channel);
                    game.send(game.getService(PlayerLeaveChatChannelRequest.class).withChatChannel(channel));
                }
            }
        });

        this.closeButton.setEnabled(true);

        // The field stays invisible until sendChatMessage or focusInput shows it.
        this.inputField = new TabbableTextField("", skin);
        this.inputField.setMaxLength(200);
        this.inputField.setVisible(false);

        this.contentTable = new Table();

        this.addChannelButton = new ThumbButton("channels-add", game, skin);
        this.addChannelButton.setColor(Colors.get("faded"));
        this.addChannelButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                // Hides any half-typed input before switching to the channel menu page.
                clearInput();
                resizeListener.showPage(ChatMenuPanel.class);
            }
        });

        this.chatButton = new ThumbButton("chat", game, skin);
        this.chatButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                sendChatMessage();
            }
        });

        this.crossButton = new ThumbButton("chat-cross", game, skin);
        this.crossButton.setIconColor(Color.RED);
        this.crossButton.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeEvent event, final Actor actor) {
                backPressed();
            }
        });

        // Leaves no channel button selected after construction.
        this.buttonGroup.setSelected(null);

        this.manaBar = new MirageProgressBar(skin, "horizontal-mana-bar");
        this.manaBar.setBarColor(Color.GREEN);
    }

    @Override
    protected final void populate(final ScreenManager screenManager, final GameScreen screen, final MirageClient game) {
        super.populate(screenManager, screen, game);

        // Each colored value event recolours the bar and sets its fill as health over maxHealth.
        // The cast makes the division floating point, so 30 of 120 fills a quarter of the bar.
        screenManager.showScreen(ColoredValueEvent.class, event -> {
            manaBar.setBarColor(event.getColor());
            manaBar.setValue((float) event.getValue().health / event.getValue().maxHealth);
        });
    }

    @Override
    public final void resize(int width, int height) {
        // Removes every child so the whole layout can be rebuilt. The same widget instances are
        // re-added each time.
        clear();

        Table layout, chatControlTable, channelListTable, channelScrollTable, toolBar;
        ScrollPane channelScroll;

        Iterator<ChatChannelButton> channelButtonIterator;
        ChatChannelButton button;

        boolean first = true;

        // Landscape only when width is strictly greater than height. A square area takes the
        // portrait branch.
        if (width > height) {

            this.manaBar.setOrientation(MirageProgressBar.Orientation.VERTICAL);
            this.manaBar.setStyle(getSkin().get("vertical-exp-bar", MirageProgressBar.ExperienceBarStyle.class));

            chatControlTable = new Table();
            chatControlTable.add(this.chatButton).size(64).padBottom(10).row();
            chatControlTable.add(this.crossButton).size(64);

            channelListTable = new Table();
            channelListTable.padRight(5).top();

            // Only the first button has no top padding, so gaps fall between buttons. For example,
            // three channels plus the add button make a column of 4 × 64 + 3 × 10 = 286 px.
            channelButtonIterator = buttonGroup.getButtons().iterator();
            while (channelButtonIterator.hasNext()) {
                button = channelButtonIterator.next();

                if (first) {
                    channelListTable.add(button).size(64).row();
                    first = false;
                    continue;
                }

                channelListTable.add(button).size(64).padTop(10).row();
            }

            channelListTable.add(this.addChannelButton).size(64).padTop(10).row();

            channelScroll = new ScrollPane(channelListTable);
            // The channel column scrolls vertically only.
            channelScroll.setScrollingDisabled(true, false);

            channelScrollTable = new Table();
            // Width 69 fits a 64 px button plus the list's 5 px right padding.
            channelScrollTable.add(channelScroll).width(69).expandY().fillY();
            channelScrollTable.row();
            channelScrollTable.add(chatControlTable).width(64).padTop(10);

            toolBar = new Table();
            toolBar.add(this.closeButton).size(30).padRight(10);
            toolBar.add(this.userListButton).size(30).padRight(10);
            toolBar.add(this.titleLabel).size(30).padRight(10);
            toolBar.add(this.inputField).expandX().fillX();

            layout = new Table();
            layout.pad(10);
            // The toolbar spans both columns below it: the content and the channel column.
            layout.add(toolBar).expandX().fillX().padBottom(10).colspan(2);
            layout.row();
            layout.add(this.contentTable).expand().fill();
            layout.add(channelScrollTable).expandY().fillY().padLeft(5);

            // The mana bar is a 15 px strip to the left of everything else.
            this.add(this.manaBar).expandY().fillY().width(15);
            this.add(layout).expand().fill();

        } else {

            this.manaBar.setOrientation(MirageProgressBar.Orientation.HORIZONTAL);
            this.manaBar.setStyle(getSkin().get("horizontal-mana-bar", MirageProgressBar.ExperienceBarStyle.class));

            chatControlTable = new Table();
            chatControlTable.add(this.chatButton).size(64).padRight(10);
            chatControlTable.add(this.crossButton).size(64);

            channelListTable = new Table();
            channelListTable.left();

            // Same ordering as in landscape, but the buttons run left to right with 10 px gaps.
            channelButtonIterator = buttonGroup.getButtons().iterator();
            while (channelButtonIterator.hasNext()) {
                button = channelButtonIterator.next();

                if (first) {
                    channelListTable.add(button).size(64);
                    first = false;
                    continue;
                }

                channelListTable.add(button).size(64).padLeft(10);
            }

            channelListTable.add(this.addChannelButton).size(64).padLeft(10);

            channelScroll = new ScrollPane(channelListTable);
            // The channel strip scrolls horizontally only.
            channelScroll.setScrollingDisabled(false, true);

            channelScrollTable = new Table();
            // The strip gets a fixed height of 68, and the send and cancel buttons sit to its
            // right.
            channelScrollTable.add(channelScroll).height(68).expandX().fillX().left();
            channelScrollTable.add(chatControlTable).padLeft(10);

            toolBar = new Table();
            toolBar.add(this.closeButton).size(30).padRight(10);
            toolBar.add(this.userListButton).size(30).padRight(10);
            toolBar.add(this.titleLabel).width(30).padRight(10).padBottom(1);
            toolBar.add(this.inputField).expandX().fillX();

            layout = new Table();
            layout.pad(10);
            layout.add(toolBar).expandX().fillX().padBottom(10).row();
            layout.add(this.contentTable).expand().fill().row();
            layout.add(channelScrollTable).expandX().fillX().padTop(10);

            // The mana bar becomes a 15 px strip across the top, with the rest of the layout on
            // the next row.
            this.add(this.manaBar).expandX().fillX().height(15).row();
            this.add(layout).expand().fill();
        }

        // Clearing the children can lose keyboard focus, so it is restored if the user was typing.
        if (inputField.isVisible()) {
            stage2.setKeyboardFocus(this.inputField);
        }

        if (contentTable != null) {
            // Re-scrolls the active panel after the relayout.
            activePanel.updateScroll(true);
        }
    }

    @Override
    public final void sendChatMessage() {

        String text = this.inputField.getText();
        // An empty send acts as a toggle. If the input already has focus, it is closed. Otherwise
        // it is opened, focused and the on-screen keyboard is raised. So the first press opens the
        // field and a second empty press closes it.
        if (text == null || text.isEmpty()) {

            if (stage2.getKeyboardFocus() != null && stage2.getKeyboardFocus().equals(this.inputField)) {
                clearInput();
            } else {
                this.inputField.setVisible(true);
                stage2.setKeyboardFocus(this.inputField);

                Gdx.input.setOnscreenKeyboardVisible(true);
            }

            return;
        }

        // The input is cleared and hidden before validation, so rejected text is discarded as
        // well.
        clearInput();

        text = text.trim();
        // Trimming can empty text that passed the first check. For example, "   " becomes "" and
        // is dropped here without being sent.
        if (text.length() > 200 || text.isEmpty()) {
            return;
        }

        if (text.startsWith("/")) {
            // Commands are first tried locally by handleCommand. Only the ones it does not consume
            // (it returns false) are forwarded to the server.
            if (!handleCommand(text)) {
                game.send(game.getService(ChatCommandCallback.class).setCommand(text));
            }
        } else {
            // When the active channel is not receivable, a localized notice is added to that
            // channel and nothing is sent.
            if (!activePanel.getChannel().receivable) {
                addNotification(activePanel.getChannel(), settings.get("you_cannot_talk_in_this_channel"));
                return;
            }

            if (activePanel.getChannel() == ChatChannel.WHISPER_CHAT) {
                // Whispers are addressed by the active whisper panel's index rather than by a
                // channel.
                game.send(game.getService(WhisperMessageRequest.class).setCreatureAndMessage(((WhisperChatLabel) activePanel).getIndex(), text));
            } else {
                game.send(game.getService(ChatMessageRequest.class).withMessage(text, activePanel.getChannel()));
            }
        }
    }

    /**
     * Hides the input, drops stage focus and lowers the on-screen keyboard. It runs on every
     * channel or whisper switch, so unsent text never carries over.
     */
    public final void clearInput() {
        inputField.setText("");
        inputField.setVisible(false);

        stage2.setKeyboardFocus(null);
        Gdx.input.setOnscreenKeyboardVisible(false);
    }

    /**
     * Does nothing for a channel that has no location. When keepUnread is false, the channel's
     * button is selected on the bar and its unread mark cleared before the content is swapped.
     */
    @Override
    public final void setChannelSelected(final ChatChannel channel, final boolean keepUnread) {
        if (!channelPanels.containsKey(channel)) {
            return;
        }

        if (!keepUnread) {
            ChatChannelButton button = null;

            // Linear search for the bar button bound to this channel. If none matches, the
            // selection is left as it is, but the panel is still swapped in below.
            for (final ChatChannelButton testButton : buttonGroup.getButtons()) {
                if (testButton.getChannel() == channel) {
                    button = testButton;
                    break;
                }
            }

            if (button != null) {
                this.buttonGroup.setSelected(button);
                button.clearUnread();
            }
        }

        this.activePanel = channelPanels.get(channel);

        clearInput();

        this.contentTable.clear();
        this.contentTable.add(this.activePanel).expand().fill();

        // The close button works only for channels that may be closed, matching the guard in its
        // listener.
        this.closeButton.setEnabled(channel.sendable);

        this.userListButton.setSelected(this.activePanel.isShowPlayerList());

        // Invalidating and then laying out right away gives the new panel its size before
        // updateScroll runs on it.
        invalidate();
        layout();

        this.activePanel.updateScroll(true);

        // Restores the send button, which selectWhisper may have faded and made untouchable.
        this.chatButton.setColor(Color.WHITE);
        this.chatButton.setTouchable(Touchable.enabled);
    }

    @Override
    public final void selectWhisper(Integer index) {
        // An unknown whisper index is ignored and the current panel stays.
        if (whisperPanels.containsKey(index)) {

            // The close button is disabled while a whisper is shown.
            this.closeButton.setEnabled(false);

            this.activePanel = whisperPanels.get(index);

            clearInput();

            this.contentTable.clear();
            this.contentTable.add(this.activePanel).expand().fill();

            this.activePanel.updateScroll(true);

            // The send button is faded and made untouchable when the whisper's channel is not
            // receivable, the same condition under which sendChatMessage refuses plain text.
            if (!this.activePanel.getChannel().receivable) {
                this.chatButton.setColor(Colors.get("faded"));
                this.chatButton.setTouchable(Touchable.disabled);
            } else {
                this.chatButton.setColor(Color.WHITE);
                this.chatButton.setTouchable(Touchable.enabled);
            }
        }
    }

    @Override
    public final void closeChannel(final ChatChannel channel) {
        super.closeChannel(channel);
        // Rebuilds the layout at the current size so the channel bar shows the button group as it
        // is after the superclass update.
        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public final void removeWhisper(int index) {
        super.removeWhisper(index);
        // Rebuilds the layout after a whisper is removed, as closeChannel does.
        resize((int) getWidth(), (int) getHeight());
    }

    @Override
    public final void refresh() {
        // Safe to call before any panel has been selected.
        if (this.activePanel == null) {
            return;
        }

        this.activePanel.updateScroll(true);
    }

    @Override
    protected final void attachToStage(final Stage stage) {
        // Tells the server the player is now chatting. backPressed sends the matching NONE emote
        // when leaving.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.CHATTING));
    }

    @Override
    public final boolean keyDown(final int keycode) {

        // While the input field has focus, only the enter keys are handled here.
        if (keycode != Input.Keys.ENTER && keycode != Input.Keys.NUMPAD_ENTER
                && this.inputField.equals(stage2.getKeyboardFocus())) {
            return false;
        }

        // Number keys select channel buttons; 1 is the first, 0 the tenth.
        switch (keycode) {
            // Key 0 selects the tenth button, and only if at least ten exist.
            case Input.Keys.NUM_0:
            case Input.Keys.NUMPAD_0: {

                if (buttonGroup.getButtons().size > 9) {
                    buttonGroup.getButtons().get(9).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_1:
            case Input.Keys.NUMPAD_1: {
                // Key 1 fires the first button directly.
                buttonGroup.getButtons().get(0).fire(new ChangeListener.ChangeEvent());

                return true;
            }

            case Input.Keys.NUM_2:
            case Input.Keys.NUMPAD_2: {
                if (buttonGroup.getButtons().size > 1) {
                    buttonGroup.getButtons().get(1).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_3:
            case Input.Keys.NUMPAD_3: {
                if (buttonGroup.getButtons().size > 2) {
                    buttonGroup.getButtons().get(2).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_4:
            case Input.Keys.NUMPAD_4: {
                if (buttonGroup.getButtons().size > 3) {
                    buttonGroup.getButtons().get(3).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_5:
            case Input.Keys.NUMPAD_5: {
                if (buttonGroup.getButtons().size > 4) {
                    buttonGroup.getButtons().get(4).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_6:
            case Input.Keys.NUMPAD_6: {
                if (buttonGroup.getButtons().size > 5) {
                    buttonGroup.getButtons().get(5).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_7:
            case Input.Keys.NUMPAD_7: {
                if (buttonGroup.getButtons().size > 6) {
                    buttonGroup.getButtons().get(6).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_8:
            case Input.Keys.NUMPAD_8: {
                if (buttonGroup.getButtons().size > 7) {
                    buttonGroup.getButtons().get(7).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.NUM_9:
            case Input.Keys.NUMPAD_9: {
                if (buttonGroup.getButtons().size > 8) {
                    buttonGroup.getButtons().get(8).fire(new ChangeListener.ChangeEvent());
                }

                return true;
            }

            case Input.Keys.ENTER:
            case Input.Keys.NUMPAD_ENTER: {
                sendChatMessage();
                return true;
            }

            case Input.Keys.TAB: {
                // Tab moves to the next channel button, and Shift+Tab (either side) moves to the
                // previous one.
                if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
                    buttonGroup.selectPrevious();
                } else {
                    buttonGroup.selectNext();
                }

                return true;
            }

            case Input.Keys.SPACE: {
                // Space leaves chat like the cross button. Because of the focus check above, it is
                // reached only while the input field does not have focus.
                backPressed();
                return true;
            }

            default: {
                // Unhandled keys return false so other input processors can use them.
                return false;
            }
        }
    }

    @Override
    public final void backPressed() {
        // Clears the chatting emote, closes the input and returns to the hotkey page.
        game.send(game.getService(PlayerEmoteRequest.class).withEmote(ChatMode.NONE));

        clearInput();

        resizeListener.showPage(HotkeyScreen.class);
    }

    /**
     * Intentionally empty, so a call leaves the current channel selection unchanged.
     */
    @Override
    public final void clearSelection() {
    }

    /**
     * Shows the input field with the keyboard focus and the on-screen keyboard raised.
     */
    @Override
    public final void focusInput() {
        // Same steps as the open branch of sendChatMessage, without needing an empty send first.
        this.inputField.setVisible(true);
        stage2.setKeyboardFocus(this.inputField);
        Gdx.input.setOnscreenKeyboardVisible(true);
    }
}

/*
 * Shows a chat panel with a vertical strip of channel buttons on the left and a content table on
 * the right that holds the active ChatPanel2. Opening or closing a channel or whisper first runs
 * the superclass logic and then rebuilds the strip from the button group, so the strip follows the
 * group's order. Selecting a channel or whisper puts its panel into the content table, lays it out
 * and forces a scroll reset. Tab and Shift+Tab step through the button group. Sending and focusing
 * chat input go to the HudTable registered for HotkeyScreen.
 */
package uk.co.solrotix.mirage.client.ui.screen.hud.chat.impl;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ChatChannelButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.WhisperChannelButton;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.chat.ChatMenuPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel2;
import uk.co.solrotix.mirage.client.ui.screen.actionbar.DialogEvents.HotkeyScreen;
import uk.co.solrotix.mirage.client.ui.screen.tables.hud.impl.HudTable;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;

@Slf4j
public class ChannelPanel extends ChatPanel {

	private Table content;
	private Table channelList;
	private ThumbButton addButton;

	public ChannelPanel(Stage stage, GameScreen gameScreen, MirageClient client) {
		super(stage, gameScreen, client);
	}

	@Override
	protected void initialize(Stage stage, Skin skin, GameScreen gameScreen, I18NBundle i18NBundle, GameAssets assets, MirageClient client) {
		super.initialize(stage, skin, gameScreen, i18NBundle, assets, client);

		setBackground("translucent-pane-borderless");
		setFillParent(false);

		// Created before openChannel and setChannelSelected, because setChannelSelected clears and
		// fills this table.
		content = new Table();

		openChannel(ChatChannel.MAP);
		// With force true the button lookup is skipped, so only the MAP panel is swapped into the
		// content table.
		setChannelSelected(ChatChannel.MAP, true);

		this.addButton = new ThumbButton("channels-add", client, skin);
		this.addButton.setColor(Colors.get("faded"));
		this.addButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				gameScreen.showPage(ChatMenuPanel.class);
			}
		});

		// Rebuilt again now that addButton exists, so the strip ends with the add button.
		rebuildChannelList();

		ScrollPane scrollPane = new ScrollPane(channelList);
		// Horizontal scrolling is off and vertical scrolling is on, so the strip scrolls only up
		// and down.
		scrollPane.setScrollingDisabled(true, false);

		Table scrollContainer = new Table(this.skin);
		scrollContainer.setBackground("translucent-pane-right-border");
		scrollContainer.add(scrollPane).expandY().fillY();

		add(scrollContainer).expandY().fillY();
		add(content).expand().fill().padLeft(5f);
	}

	/**
	 * The table is created once and then cleared and refilled on every call, so buttons that were
	 * removed from the group drop out of the strip.
	 */
	private void rebuildChannelList() {
		if (channelList == null) {
			this.channelList = new Table();
			this.channelList.pad(5f).padRight(6f).padTop(4f).top();
		}
		channelList.clear();

		// the first button gets no top padding
		boolean addRow = true;
		for (ChatChannelButton btn : buttonGroup.getButtons()) {
			if (addRow) {
				channelList.add(btn).size(40f).row();
				addRow = false;
			} else {
				channelList.add(btn).size(40f).padTop(5f).row();
			}
		}

		// The add button keeps its 5 px top gap even when the group has no buttons.
		channelList.add(addButton).size(40f).padTop(5f).row();
	}

	@Override
	protected void attachToStage(Stage stage) {

	}

	@Override
	public boolean keyDown(int keycode) {
		switch (keycode) {
			case Input.Keys.TAB:
				// Holding either Shift key reverses the direction, so Shift+Tab moves backward
				// through the group.
				if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT) || Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT))
					buttonGroup.selectPrevious();
				else buttonGroup.selectNext();
				// Returning true consumes Tab, while any other key returns false and passes on.
				return true;
			default:
				return false;
		}
	}

	@Override
	public void clearSelection() {

	}

	@Override
	public void selectWhisper(Integer id) {
		// An id with no open whisper panel is ignored, and the current panel stays shown.
		if (!whisperPanels.containsKey(id)) {
			return;
		}
		ChatChannelButton btn = null;
		for (ChatChannelButton b : buttonGroup.getButtons()) {
			// The channel test runs first, so the cast is reached only for WHISPER_CHAT buttons,
			// and id is unboxed for the comparison.
			if (b.getChannel().equals(ChatChannel.WHISPER_CHAT) && ((WhisperChannelButton)b).getIndex() == id) {
				btn = b;
				break;
			}
		}

		// If no button matches, the panel still switches but no button is selected or cleared of
		// unread marks.
		if (btn != null) {
			buttonGroup.setSelected(btn);
			btn.clearUnread();
		}

		activePanel = whisperPanels.get(id);
		content.clear();
		content.add(activePanel).expand().fill();
		invalidate();
		// Layout runs before updateScroll so the scroll pane has its new size when the forced
		// reset happens.
		layout();
		activePanel.updateScroll(true);
	}

	@Override
	public void openChannel(ChatChannel channel) {
		super.openChannel(channel);
		rebuildChannelList();
	}

	@Override
	public void setChannelSelected(ChatChannel channel, boolean force) {
		// A channel that has not been opened is ignored entirely.
		if (channelPanels.containsKey(channel)) {
			if (!force) {
				ChatChannelButton btn = null;
				for (ChatChannelButton b : buttonGroup.getButtons()) {
					if (b.getChannel() == channel) {
						btn = b;
						break;
					}
				}
				if (btn != null) {
					buttonGroup.setSelected(btn);
					btn.clearUnread();
				}
			}
			activePanel = channelPanels.get(channel);
			content.clear();
			content.add(activePanel).expand().fill();
			invalidate();
			layout();
			activePanel.updateScroll(true);
		}
	}

	@Override
	public void closeChannel(ChatChannel channel) {
		super.closeChannel(channel);

		rebuildChannelList();
	}

	@Override
	public void removeWhisper(int id) {
		super.removeWhisper(id);
		rebuildChannelList();
	}

	@Override
	public void openWhisper(int playerId, String name, CharacterClass chr, AdminPrivilege role) {
		super.openWhisper(playerId, name, chr, role);
		rebuildChannelList();
	}

	@Override
	public void refresh() {
		// Only channel panels are refreshed, and whisper panels keep their scroll state.
		for (ChatPanel2 chatPanel2 : channelPanels.values()) {
			chatPanel2.updateScroll(true);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void sendChatMessage() {
		// The dialog registered for HotkeyScreen must be a HudTable, or this cast throws
		// ClassCastException.
		HudTable actionBar = (HudTable) resizeListener.getTable(HotkeyScreen.class);
		actionBar.sendChatMessage();
	}

	@Override
	public void focusInput() {
		((HudTable) resizeListener.getTable(HotkeyScreen.class)).showChatInput();
	}

	@Override
	public void backPressed() {
		// Back navigation always returns to the HotkeyScreen page.
		resizeListener.showPage(HotkeyScreen.class);
	}
}

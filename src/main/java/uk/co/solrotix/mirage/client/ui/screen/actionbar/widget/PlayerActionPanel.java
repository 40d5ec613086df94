/*
 * A player action panel that builds one set of buttons once and re-lays them out on each populate
 * call for the player being viewed. populate clears the table, then sets the friend and ignore
 * labels and colors. It adds whisper and trade (trade only with the developer flag) if the player
 * is online, at most one party button, and always friend and ignore last. It stacks them in a
 * ButtonColumn or lines them up in a padded horizontal row. The same button instances are reused,
 * so listeners that callers attach through the getters survive every populate.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.component.widget.ButtonColumn;

public final class PlayerActionPanel extends Table {

	/**
	 * Kept so the friend and ignore buttons can be relabelled after construction.
	 */
	private final I18NBundle bundle;
	@Getter
	private final SizedButton tradeButton;
	@Getter
	private final SizedButton whisperButton;
	@Getter
	private final SizedButton friendButton;
	@Getter
	private final SizedButton ignoreButton;
	@Getter
	private final SizedButton inviteButton;
	@Getter
	private final SizedButton revokeButton;
	@Getter
	private final SizedButton joinButton;
	@Getter
	private final SizedButton kickButton;

	public PlayerActionPanel(final Skin skin, final I18NBundle bundle) {
		super(skin);

		this.bundle = bundle;

		tradeButton = new SizedButton(bundle.get("trade"), skin);

		whisperButton = new SizedButton(bundle.get("whisper"), skin);

		// These start with empty labels; setFriendState and setIgnoreState give them their text.
		friendButton = new SizedButton("", skin);
		ignoreButton = new SizedButton("", skin);

		inviteButton = new SizedButton(bundle.get("invite_to_party"), skin);

		revokeButton = new SizedButton(bundle.get("revoke_invite"), skin);

		joinButton = new SizedButton(bundle.get("join_party"), skin);

		kickButton = new SizedButton(bundle.get("kick_from_party"), skin);
	}

	public final void populate(
		final MirageClient context,
		final int userId,
		final boolean hasDeveloperRank,
		final boolean isFriend,
		final boolean isOnline,
		final boolean verticalButtons) {
		// Drops the previous cells so buttons are not added twice across calls.
		clear();

		setFriendState(isFriend);
		setIgnoreState(context.getSettings().isIgnoredPlayer(userId));

		if (verticalButtons) {
			final ArrayList<SizedButton> buttons = new ArrayList<>();

			if (isOnline) {
				buttons.add(getWhisperButton());

				if (hasDeveloperRank) {
					buttons.add(getTradeButton());
				}
			}

			// The party actions are checked in priority order: invite (online only), kick, join,
			// revoke. For example, an offline player with a pending invite skips invite, gets kick
			// if canKick holds, and otherwise gets join.
			if (isOnline && context.getPartyManager().canInvite(userId)) {
				buttons.add(getInviteButton());
			} else if (context.getPartyManager().canKick(userId)) {
				buttons.add(getKickButton());
			} else if (context.getPartyManager().hasPendingInvite(userId)) {
				buttons.add(getJoinButton());
			} else if (context.getPartyManager().canRevokeInvite(userId)) {
				buttons.add(getRevokeButton());
			}

			buttons.add(getFriendButton());
			buttons.add(getIgnoreButton());

			final ButtonColumn column = new ButtonColumn();
			column.layoutButtons(buttons.toArray(new SizedButton[0]));

			add(column);
		} else {
			// In the horizontal layout every button except the final ignore button gets 10 px of
			// right padding.
			if (isOnline) {
				add(getWhisperButton())
						.padRight(10F);

				if (hasDeveloperRank) {
					add(getTradeButton())
							.padRight(10F);
				}
			}

			if (isOnline && context.getPartyManager().canInvite(userId)) {
				add(getInviteButton())
						.padRight(10F);
			} else if (context.getPartyManager().canKick(userId)) {
				add(getKickButton())
						.padRight(10F);
			} else if (context.getPartyManager().hasPendingInvite(userId)) {
				add(getJoinButton())
						.padRight(10F);
			} else if (context.getPartyManager().canRevokeInvite(userId)) {
				add(getRevokeButton())
						.padRight(10F);
			}

			add(friendButton)
					.padRight(10F);

			add(ignoreButton);
		}
	}

	public final void setFriendState(final boolean state) {
		if (state) {
			getFriendButton().setColor(Color.GREEN);
			getFriendButton().setText(bundle.get("friend_smiley"));
		} else {
			getFriendButton().setColor(Color.WHITE);
			getFriendButton().setText(bundle.get("add_friend"));
		}

		// Either state re-enables the friend button, undoing any earlier setDisabled(true).
		getFriendButton().setDisabled(false);
	}

	/**
	 * Unlike the friend button, this never changes the ignore button's disabled state.
	 */
	public final void setIgnoreState(final boolean state) {
		if (state) {
			getIgnoreButton().setText(bundle.get("ignored"));
			getIgnoreButton().setColor(Color.RED);
		} else {
			getIgnoreButton().setText(bundle.get("ignore"));
			getIgnoreButton().setColor(Color.WHITE);
		}
	}

	/**
	 * Whisper can only reach an online player.
	 */
	public final void updateWhisperButton(final boolean online) {
		getWhisperButton().setDisabled(!online);
	}
}

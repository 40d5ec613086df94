/*
 * Shows the outcome of a handshake and decides what happens next. build lays out a header with the
 * status, a content panel and a footer with OK, and fills them according to the response code. OK,
 * Enter, newline and space all call proceed. For a patch the connection is kept and proceed shows
 * a loading message before sending the initial action; every other code disconnects during build,
 * and proceed moves to the next page. setDialogHost must be called before proceed runs.
 */
package uk.co.solrotix.mirage.client.ui.deletehero;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.shared.protocol.game.bank.handshake.HandshakeResponse;

public final class UpdateDialog extends Dialog {
	private HandshakeResponse.HandshakeResponseCode status;
	private Dialog nextPage;
	private Label statusLabel;
	private Table contentTable;

	/**
	 * Stored as a Dialog and shown by proceed for every status except NEW_PATCH_AVAILABLE.
	 */
	public UpdateDialog(HandshakeResponse.HandshakeResponseCode status, TitleScreen nextPage, MirageClient client) {
		super(client);
		this.status = status;
		this.nextPage = nextPage;
	}

	@Override
	public final void build(I18NBundle bundle, Skin skin, MirageClient client) {
		Table top = new Table(skin);
		top.setBackground("translucent-pane-bottom-border");
		top.pad(10);
		add(top).expandX().fillX();
		row();

		// This generic text stays only for codes the switch does not name; each named case
		// replaces it.
		statusLabel = new Label(bundle.get("update"), skin);
		statusLabel.setColor(Color.YELLOW);
		top.add(statusLabel);

		contentTable = new Table(skin);
		contentTable.setBackground("translucent-pane");
		contentTable.pad(10);
		add(contentTable).expand().fillX().pad(30).maxWidth(540).row();

		Table footerTable = new Table(skin);
		footerTable.setBackground("translucent-pane-top-border");
		footerTable.pad(10);
		add(footerTable).expandX().fillX();

		SizedButton okButton = new SizedButton(bundle.get("ok"), skin);
		okButton.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				proceed();
			}
		});
		footerTable.add(okButton).expandX().right();
		// Stays true for NEW_VERSION_AVAILABLE and NEW_PATCH_AVAILABLE, and is set to false for
		// CLIENT_NEWER_THAN_SERVER and any other code.
		boolean showDownloadButton = true;

		switch (status) {
			case NEW_VERSION_AVAILABLE:
				// Disconnecting during build means an outdated client can't continue. Only the
				// patch case leaves the connection open, which proceed depends on when it sends
				// the initial action.
				client.getConnection().disconnect();
				statusLabel.setText(bundle.get("your_client_is_out_of_date"));
				String message;
				// Android in offline mode gets the "shock" text, Android online points to the Play
				// Store, and every other platform points to the website.
				if (client.getPlatformType() == Application.ApplicationType.Android) {
					if (Settings.offlineMode) {
						message = bundle.get("your_client_is_out_of_date_shock");
					} else {
						message = bundle.get("your_client_is_out_of_date_check_play_store_description");
					}
				} else {
					message = bundle.get("your_client_is_out_of_date_check_website_description");
				}
				Label description = new Label(message, skin);
				description.setWrap(true);
				description.setAlignment(Align.center);
				contentTable.add(description).expandX().fillX();
				break;

			case NEW_PATCH_AVAILABLE:
				statusLabel.setText(bundle.get("there_is_a_patch_available"));
				String patchNotes;
				if (client.getPlatformType() == Application.ApplicationType.Android) {
					patchNotes = bundle.get("patch_available_android_description");
				} else {
					patchNotes = bundle.get("patch_available_desktop_description");
				}
				Label patchNotesDescription = new Label(patchNotes, skin);
				patchNotesDescription.setWrap(true);
				patchNotesDescription.setAlignment(Align.center);
				contentTable.add(patchNotesDescription).expandX().fillX();
				break;

			case CLIENT_NEWER_THAN_SERVER:
				client.getConnection().disconnect();
				statusLabel.setText(bundle.get("your_client_is_newer_than_the_server"));
				Label clientTooNewLabel = new Label(bundle.get("client_newer_than_server_description"), skin);
				clientTooNewLabel.setWrap(true);
				clientTooNewLabel.setAlignment(Align.center);
				contentTable.add(clientTooNewLabel).expandX().fillX();
				showDownloadButton = false;
				break;

			default:
				// Unnamed codes disconnect and leave the content panel empty under the generic
				// "update" header.
				client.getConnection().disconnect();
				showDownloadButton = false;
				break;
		}
		if (showDownloadButton) {
			Actor downloadButton = new SizedButton(bundle.get("download_update"), skin);
			downloadButton.setColor(Color.GREEN);
			// Starts a new row so the button sits under the description.
			contentTable.row();
			contentTable.add(downloadButton).padTop(10);
			downloadButton.addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {
					client.getOverlay().run();
				}
			});

		}
	}

	@Override
	public final void proceed() {
		// A patch keeps the connection. The loading page replaces this one before the initial
		// action is sent, so this page can't be proceeded twice.
		if (status == HandshakeResponse.HandshakeResponseCode.NEW_PATCH_AVAILABLE) {
			dialogHost.setPage(new MessageDialog(bundle.get("loading_dots"), client));
			client.getConnection().sendInitialAction();
		} else {
			dialogHost.setPage(nextPage);
		}
	}

	@Override
	public final boolean onKeyTyped(char character) {
		// Character 13 is carriage return, so Enter counts whether it arrives as CR or LF; space
		// also proceeds.
		if (character == 13 || character == '\n' || character == ' ') {
			proceed();
			return true;
		}
		return false;
	}
}

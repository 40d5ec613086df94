/*
 * Shows the supporter's account page as a header, a vertically scrolling list of panels and a back
 * button. Attaching the page fills the list with a wait message and sends a MyAccountCallback
 * request. The public populate overload then replaces that message with the account panels. Both
 * steps clear the list first, so repeated calls replace its contents rather than append to them.
 * The back button and backPressed both return to the main menu panel.
 */
package uk.co.solrotix.mirage.client.ui.supporter.account;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.account.MainMenuPanel;
import uk.co.solrotix.mirage.shared.net.messages.responses.account.MyAccountCallback;

public class SupporterAccountScreen extends ScreenTable {
	/**
	 * Holds either the wait message or the account panels; attachToStage and populate each clear
	 * it before adding rows.
	 */
	private Table tblList;

	public SupporterAccountScreen(final Stage stage, final GameScreen game, final MirageClient client) {
		super(stage, game, client);

	}

	@Override
	protected void initialize(final Stage stage, final Skin skin, final GameScreen game, final I18NBundle bundle,
			final GameAssets assets, final MirageClient client) {
		setBackground("translucent-pane-borderless");

		final Table topTable = new Table(skin);
		topTable.setBackground("translucent-pane-bottom-border");
		topTable.pad(10f);

		add(topTable).expandX().fillX();
		row();

		final Label lblAccount = new Label(bundle.get("my_account"), skin);
		lblAccount.setColor(Color.YELLOW);
		topTable.add(lblAccount);

		tblList = new Table(skin);
		tblList.top().pad(10);

		final ScrollPane sp = new ScrollPane(tblList, skin, "android");
		// Only vertical scrolling is allowed, so each panel is laid out at the pane's width.
		sp.setScrollingDisabled(true, false);
		add(sp).expand().fill();
		row();

		final Table tblBottom = new Table(skin);
		tblBottom.setBackground("translucent-pane-top-border");
		tblBottom.pad(10f);

		add(tblBottom).expandX().fillX();

		final SizedButton btnBack = new SizedButton(bundle.get("back"), skin);
		btnBack.addListener(new ChangeListener() {
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// The back button goes through backPressed(), so it follows the same path back to
				// the main menu.
				backPressed();
			}
		});
		tblBottom.add(btnBack).expandX().left();
	}

	@Override
	protected void populate(final ScreenManager manager, final GameScreen game, final MirageClient client) {

	}

	/**
	 * pendingReset must not be null because isEmpty is called on it; when it is empty, the
	 * transfer panel is left out and the list starts with the email panel.
	 */
	public void populate(final boolean isVerified, final String supporterKey, final String pendingReset,
			final long resetExpiry) {
		tblList.clear();

		if (!pendingReset.isEmpty()) {
			// Added before every other panel, so a pending transfer appears at the top of the
			// list; supporterKey, pendingReset and resetExpiry are passed on unchanged.
			final EmailTransferPanel emailTransferPanel = new EmailTransferPanel(game, skin, settings, getStage())
					.showTransfer(supporterKey, pendingReset, resetExpiry);
			// Every panel gets 10 pixels of bottom padding and fills the row width, which gives an
			// evenly spaced vertical stack.
			tblList.add(emailTransferPanel).padBottom(10f).expandX().fillX().row();

		}

		// Built in every case, whether or not a transfer is pending.
		final EmailPanel emailPanel = new EmailPanel(game, skin, settings).buildEmail(supporterKey, pendingReset,
				isVerified);
		tblList.add(emailPanel).padBottom(10f).expandX().fillX().row();

		final SecurityPanel securityPanel = new SecurityPanel(game, skin, settings).build();
		tblList.add(securityPanel).padBottom(10f).expandX().fillX().row();

		final SupporterPanel supporterPanel = new SupporterPanel(game, skin, settings).build();
		tblList.add(supporterPanel).padBottom(10f).expandX().fillX().row();

		// Unlike the other panels, this one also receives this screen along with the shared game,
		// skin and settings.
		final PurchaseHistoryPanel purchaseHistoryPanel = new PurchaseHistoryPanel(this, game, skin, settings).build();
		tblList.add(purchaseHistoryPanel).padBottom(10f).expandX().fillX().row();

		final CriminalRecordPanel accountActionPanel = new CriminalRecordPanel(game, skin, settings).build();
		tblList.add(accountActionPanel).padBottom(10f).expandX().fillX().row();

		final DeviceHistoryPanel deleteAccountPanel = new DeviceHistoryPanel(game, skin, settings).populate();
		tblList.add(deleteAccountPanel).padBottom(10f).expandX().fillX().row();
	}

	@Override
	public void resize(final int w, final int h) {

	}

	@Override
	protected void attachToStage(final Stage stage) {
		// Clearing removes panels left from a previous visit, so the wait message shows alone
		// until populate runs.
		tblList.clear();
		tblList.add(new Label(settings.get("please_wait_dots"), skin)).expand();

		// The request is sent on each attach, so every visit to the page asks for the account data
		// again.
		game.send(game.getService(MyAccountCallback.class));
	}

	@Override
	public boolean keyDown(final int keyCode) {
		return false;
	}

	@Override
	public void backPressed() {
		resizeListener.showPage(MainMenuPanel.class);
	}
}

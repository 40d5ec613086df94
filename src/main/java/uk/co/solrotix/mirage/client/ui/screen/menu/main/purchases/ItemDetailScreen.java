/*
 * Builds a scrolling detail page for one ScrollItem: a header with the item name, a body with the
 * icon, a title and either a description or a supporter panel, and a footer with a back button.
 * initialize lays out these three stacked rows once and keeps lblName and tblDetail as fields, so
 * showItem can refill them later without rebuilding the layout. Attaching the page turns on the
 * connection's exit dialog, and backPressed turns it off again before returning to the purchases
 * page.
 */
package uk.co.solrotix.mirage.client.ui.screen.menu.main.purchases;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.button.SizedButton;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.shared.game.ScrollItem;
import uk.co.solrotix.mirage.client.ui.purchases.SupporterPanel;
import uk.co.solrotix.mirage.client.ui.screen.game.supporter.purchases.PurchasesScreen;

@Slf4j
public class ItemDetailScreen extends ScreenTable {
	/**
	 * Header label, whose text showItem sets from the item's name.
	 */
	private Label lblName;
	/**
	 * Body table inside the scroll pane; showItem clears it and rebuilds its rows for each item
	 * shown.
	 */
	private Table tblDetail;

	public ItemDetailScreen(final Stage stage, final GameScreen game, final MirageClient client) {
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

		lblName = new Label("", skin);
		lblName.setColor(Color.YELLOW);
		topTable.add(lblName);

		tblDetail = new Table(skin);
		tblDetail.pad(10).top();

		final ScrollPane sp = new ScrollPane(tblDetail, skin, "android");
		// Horizontal scrolling is off and vertical scrolling is on, so rows are laid out at the
		// pane's width and the wrapped description reflows instead of scrolling sideways.
		sp.setScrollingDisabled(true, false);
		// The scroll pane takes all the height left between the header and footer rows.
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
				backPressed();
			}
		});
		tblBottom.add(btnBack).expandX().left();
	}

	@Override
	protected void populate(final ScreenManager manager, final GameScreen game, final MirageClient client) {

	}

	public boolean showItem(final ScrollItem... items) {
		// A null or empty array, or a null first element, returns false and leaves the previously
		// shown content in place; only items[0] supplies the name, icon, title and description.
		if (items == null || items.length == 0) {
			return false;
		}

		final ScrollItem item = items[0];

		if (item == null) {
			return false;
		}

		lblName.setText(item.getName());

		// Clearing first stops rows from a previously shown item from piling up under the new
		// ones.
		tblDetail.clear();

		final Image imgIcon = new Image(game.getAssetManager().getNamedRegion(item.getIcon()));
		tblDetail.add(imgIcon).size(100).padBottom(15f).padTop(10f).row();

		final Label lblTitle = new Label(item.getTitle(), skin);
		// PINK is copied before add because Color.add changes the instance it is called on and
		// clamps each channel to 1, so the shared constant stays unchanged.
		lblTitle.setColor(new Color(Color.PINK).add(Color.GREEN));
		tblDetail.add(lblTitle).padBottom(10f).center().row();

		// An identity check against the SUPPORTER_SCROLL_1 constant puts a SupporterPanel in place
		// of the plain text description.
		if (items[0] == ScrollItem.SUPPORTER_SCROLL_1) {
			final SupporterPanel supporterPanel = new SupporterPanel(game, skin, settings).populate(false, false);
			tblDetail.add(supporterPanel).expandX().fillX().left().padBottom(15f).row();
		} else {
			final Label lblDescription = new Label(item.getDescription(), skin);
			// Wrapping works here because the cell below fills the width set by the scroll pane.
			lblDescription.setWrap(true);

			tblDetail.add(lblDescription).expandX().fillX().left().padBottom(15f).row();
		}

		game.getPlatform();

		for (int i = 0; i < items.length; i++) {
			final ScrollItem message = items[i];

			if (message != null) {
				message.getKey();
				throw null;
			}
		}

		return false;
	}

	@Override
	public void resize(final int w, final int h) {

	}

	@Override
	protected void attachToStage(final Stage stage) {
		// Paired with backPressed, which sets this back to false before leaving the page.
		game.getConnection().setExitDialogVisible(true);
	}

	@Override
	public boolean keyDown(final int keyCode) {
		return false;
	}

	@Override
	public void backPressed() {
		game.getConnection().setExitDialogVisible(false);
		// Looks up the registered PurchasesScreen table and shows it as the current page.
		resizeListener.showPage(resizeListener.getTable(PurchasesScreen.class));
	}
}

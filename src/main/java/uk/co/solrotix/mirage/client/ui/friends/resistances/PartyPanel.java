/*
 * Shows the local player's attributes, statistics and resistances from a stats response in a panel
 * that scrolls only vertically, and keeps them current by asking the server for fresh stats.
 * onRefresh shows a wait label, sets waiting and sends a request. onUpdate rebuilds the layout
 * from the response and clears waiting. act sends another request once ten seconds have built up
 * while not waiting. initialize must run first, since it creates the content table, the scroll
 * pane and the three views that every rebuild reuses.
 */
package uk.co.solrotix.mirage.client.ui.friends.resistances;

import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.BorderedLabelTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanelBase;
import uk.co.solrotix.mirage.shared.components.RegionComponent;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsCallback;
import uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.playerstats.GetPlayerStatsResponse;
import uk.co.solrotix.mirage.client.ui.game.windows.character.stats.StatsTable;
import uk.co.solrotix.mirage.client.ui.screen.dialog.menu.resistances.ResistancesTable;

public final class PartyPanel extends EquipmentPanelBase {
	private Table content;
	private ScrollPane scrollPane;
	
	/**
	 * True from onRefresh until the next onUpdate; while true, act holds refreshTimer at
	 * 0 so no timed request is sent.
	 */
	private boolean waiting = false;
	/**
	 * Seconds built up in act since the last reset; onRefresh, act while waiting, and each timed
	 * send all set it back to 0.
	 */
	private float refreshTimer = 0;
	
	/**
	 * The three views are created once in initialize, updated in place by each onUpdate and then
	 * added again to the newly built table.
	 */
	private SkillsPanel attributesView;
	private StatsTable statisticsView;
	private ResistancesTable resistancesView;
	
	public PartyPanel(Stage stage, GameScreen parent, MirageClient context) {
		super(stage, parent, context);
	}

	@Override
	protected final void initialize(Stage stage, Skin skin, GameScreen parent, I18NBundle bundle, GameAssets assets, MirageClient context) {
		content = new Table(); 
		content.top();

		attributesView = new SkillsPanel(game, skin);
		statisticsView = new StatsTable(game, skin);
		resistancesView = new ResistancesTable(game, skin);
		
		scrollPane = new ScrollPane(content, skin, "android");
		// Horizontal scrolling is off and vertical is on, so the stats table scrolls only up and
		// down.
		scrollPane.setScrollingDisabled(true, false);
	}

	@Override
	protected final void populate(ScreenManager screenManager, GameScreen parent, MirageClient context) {
		//not needed
	}

	public final void onUpdate(GetPlayerStatsResponse stats) {
		// Both early returns clear waiting, so timed requests resume and a later onRefresh can
		// request again.
		Entity entity = game.getClientEngine().getLocalPlayerEntity();
		
		if (entity == null) {
			waiting = false;
			return;
		}
		
		// Without this component nothing is rebuilt, so a wait label put up by onRefresh stays on
		// screen.
		RegionComponent r = game.getComponentMappers().manaRegenBonus.get(entity);
		
		if (r == null) {
			waiting = false;
			return;
		}
		
		this.attributesView.update(stats);
		this.statisticsView.update(stats);
		this.resistancesView.setValues(stats);
		// Orientation is read before the rebuild and only picks the vitals header background: a
		// portrait size such as 480x800 gives false, so the header gets a bottom border.
		final boolean landscape = this.getWidth() > this.getHeight();
		
		// Removes the old scroll pane from the panel and clears content, which drops the wait
		// label or the previous table before the new layout is built.
		this.clear();
		final Skin skin = this.getSkin();
		this.content.clear();
		Table table = new Table(skin);
				
		Table vitalsTable = new BorderedLabelTable(settings.get("vitals"), skin);
		
		if (!landscape) {
			vitalsTable.setBackground("translucent-pane-bottom-border");
		}
		
		// Every row spans three columns, so the table lays out as a single column; the header rows
		// expand and fill its width.
		table.add(vitalsTable).expandX().fillX().colspan(3);
		
		table.row().padTop(20);
		table.add(this.attributesView).colspan(3).expandX().fillX().padLeft(20).padRight(20);
				
		table.row().padTop(20);
		table.add(new BorderedLabelTable(settings.get("statistics"), skin)).expandX().fillX().colspan(3);
		table.row().padTop(20);
		table.add(this.statisticsView).colspan(3);
		
		table.row().padTop(20);
		table.add(new BorderedLabelTable(settings.get("resistances"), skin)).expandX().fillX().colspan(3);
		
		table.row().padTop(20);
		table.add(this.resistancesView).colspan(3).padBottom(20);
		
		this.content.add(table).expandX().fillX().top();
		this.add(scrollPane).expand().fill();	
		
		// Cleared after the rebuild too, which lets the timer in act run again.
		waiting = false;
	}

	@Override
	public final void resize(int width, int height) {
		// not needed
	}

	@Override
	protected final void attachToStage(Stage stage) {
		// not needed
	}
	
	@Override
	public final void act(float delta) {
		super.act(delta);
		
		if (this.waiting) {
			this.refreshTimer = 0;
			return;
		}
		
		refreshTimer = refreshTimer + delta;
		
		// request fresh stats every 10 seconds while idle
		if (refreshTimer >= 10) {
			ServerConnection network = this.game.getConnection();
			network.send(network.get(GetPlayerStatsCallback.class));
			this.refreshTimer = 0;
		}
	}

	@Override
	public final void onRefresh() {
		refreshTimer = 0;
		
		// A second refresh while a request is outstanding sends nothing, though the timer was
		// still reset above.
		if (waiting) {
			return;
		}
		
		waiting = true;
		this.content.clear();
		this.content.add(new Label(this.settings.get("please_wait_dots"), getSkin()));

		ServerConnection network = this.game.getConnection();
		network.send(network.get(GetPlayerStatsCallback.class));
	}
}

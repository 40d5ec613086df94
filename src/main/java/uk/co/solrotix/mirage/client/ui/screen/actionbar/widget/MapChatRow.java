/*
 * A clickable row that shows a text label between two identical icons; a click opens the world map
 * page with one party member's stats. The click listener turns each click into a change event, and
 * the change listener calls activate. activate reads the index stored by setEntry, looks up that
 * party member, and pushes the member's score, slot and rank into the side bar's world map panel.
 * It then fires the world map button and shows the side bar page. Until setEntry stores an index
 * other than -1, clicks do nothing.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.actionbar.SideBar;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.shared.protocol.model.party.PartyMember;

public final class MapChatRow extends Table {

	private final MirageClient context;
	/**
	 * -1 is the "no entry" marker that makes activate return at once.
	 */
	private int selectedIndex = -1;
	private Image leftIcon;
	private Image rightIcon;
	private Label textLabel;

	public MapChatRow(
		final MirageClient context,
		final GameAssets assets,
		final Skin skin) {
		super(skin);

		this.context = context;

		setBackground("translucent-pane");
		setTouchable(Touchable.enabled);

		// A Table draws its background drawable with its own color, so this tints the translucent
		// pane gray.
		setColor(Color.GRAY);

		leftIcon = new Image(assets.getNamedRegion("map-chat"));
		rightIcon = new Image(assets.getNamedRegion("map-chat"));

		textLabel = new Label("", skin);

		pad(5F).padLeft(10F).padRight(10F);

		// add our contents to our table
		add(leftIcon)
			.size(16F)
			.padRight(5F);

		add(textLabel)
			.center()
			.expandX();

		add(rightIcon)
			.size(16F)
			.padLeft(5F);

		// a click is forwarded as a change event
		addListener(new ClickListener() {
			@Override
			public final void clicked(final InputEvent event, final float x, final float y) {
				// The event comes from the pool and goes back right after fire. fire runs this
				// row's listeners synchronously, including the ChangeListener below, so nothing
				// holds the event afterwards.
				final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
				fire(changeEvent);
				Pools.free(changeEvent);
			}
		});

		addListener(new ChangeListener() {
			@Override
			public final void changed(final ChangeEvent event, final Actor actor) {
				activate();
			}
		});

	}

	/**
	 * The index is a position in the party manager's member list. The text is only what the label
	 * shows.
	 */
	public final void setEntry(final int selectedIndex, final String text) {
		this.selectedIndex = selectedIndex;
		textLabel.setText(text);
	}

	private void activate() {
		// cancel if nothing is selected
		if (selectedIndex == -1) {
			return;
		}

		// make sure that we actually find this member
		final PartyMember selectedMember = context.getPartyManager().getMembers().get(selectedIndex);

		if (selectedMember == null) {
			return;
		}

		final GameScreen gameScreen = context.getGameScreen();
		final SideBar actionBar = gameScreen.getTable(SideBar.class);

		// Stats go into the panel before the button fires, so whatever that button's listeners
		// show already holds this member's values.
		actionBar.getWorldMapPanel().updateStats(
			selectedMember.getScore(),
			selectedMember.getSlot(),
			selectedMember.getRank());

		// Runs the world map button's change listeners just as a real click on it would.
		actionBar.getWorldMapButton().fire(new ChangeListener.ChangeEvent());
		gameScreen.showPage(actionBar);
	}

}

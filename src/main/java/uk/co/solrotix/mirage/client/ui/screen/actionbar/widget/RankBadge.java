/*
 * A badge showing a staff rank's icon followed by its display name. setRank clears and rebuilds
 * the contents on every call. Only COMMUNITY_HELPER, COMMUNITY_MODERATOR, GAME_MASTER and
 * DEVELOPER get an icon, and any other rank leaves the badge empty.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.shared.game.AdminPrivilege;

public final class RankBadge extends Table implements MetaPaths {

	/**
	 * Supplies the named texture regions for the rank icons.
	 */
	private final GameAssets context;
	private final Label rankLabel;

	public RankBadge(final GameAssets context, final Skin skin) {
		super(skin);

		this.context = context;

		rankLabel = new Label("", skin);
	}

	public final void setRank(final AdminPrivilege rank) {
		// Clearing first keeps repeated setRank calls from stacking cells.
		clear();

		// The label text is set for every rank, but the label is added only together with an icon.
		rankLabel.setText(rank.getDisplayName());

		Image rankImage = null;
		
		switch (rank) {
			case COMMUNITY_HELPER:
				rankImage = new Image(context.getNamedRegion("helper-status"));
				break;
			case COMMUNITY_MODERATOR:
				rankImage = new Image(context.getNamedRegion("moderator-status"));
				break;
			case GAME_MASTER:
				rankImage = new Image(context.getNamedRegion("gm-status"));
				break;
			case DEVELOPER:
				rankImage = new Image(context.getNamedRegion("dev-status"));
				break;
			default:
				// Ranks not listed leave rankImage null, so nothing is added.
				break;
		}

		// only ranks with an icon get a badge
		if (rankImage != null) {
			add(rankImage)
					.size(16F)
					.padRight(7F)
					.center()
					.padTop(2F);
			add(rankLabel)
					.center();
		}
	}

}

/*
 * A row showing a PvP skull status as a red caption between two matching skull icons. setSkull
 * clears the row on every call and leaves it empty for an unskulled status. For RED_SKULL or
 * BLACK_SKULL it sets the caption and both icon drawables, then adds icon, label and icon as three
 * cells. The two Image actors and the label are created once and reused.
 */
package uk.co.solrotix.mirage.client.ui.screen.actionbar.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.shared.game.PvpStatus;

public final class SkullRow extends Table implements MetaPaths {
	
	/**
	 * Supplies the named texture regions for the skull icons.
	 */
	private final GameAssets context;
	private final I18NBundle bundle;
	private final Image leftSkullIcon;
	private final Image rightSkullIcon;
	private final Label skullLabel;
	
	public SkullRow(final GameAssets context, final Skin skin, final I18NBundle bundle) {
		super(skin);

		this.context = context;
		this.bundle = bundle;

		leftSkullIcon = new Image();
		rightSkullIcon = new Image();

		skullLabel = new Label("", skin);
		// The red color is set once here; setSkull only changes the text.
		skullLabel.setColor(Color.RED);
	}

	public final void setSkull(final PvpStatus skull) {
		clear();

		// Clearing before this check means an unskulled status empties a row that showed a skull
		// before.
		if (!skull.isSkulled()) {
			return;
		}

		// modify our skull labels
		switch (skull) {
			case RED_SKULL:
				skullLabel.setText(bundle.get("outlaw_caps"));
				// Each icon gets its own drawable wrapping the same named region.
				leftSkullIcon.setDrawable(new TextureRegionDrawable(context.getNamedRegion("red-skull-icon")));
				rightSkullIcon.setDrawable(new TextureRegionDrawable(context.getNamedRegion("red-skull-icon")));
				break;
			case BLACK_SKULL:
				skullLabel.setText(bundle.get("exile_caps"));
				leftSkullIcon.setDrawable(new TextureRegionDrawable(context.getNamedRegion("black-skull-icon")));
				rightSkullIcon.setDrawable(new TextureRegionDrawable(context.getNamedRegion("black-skull-icon")));
				break;
			default:
				// A skulled status other than these two keeps the previous caption and icons, or
				// an empty label and blank images on the first call, and is still laid out below.
				break;
		}

		add(leftSkullIcon)
				.size(14F)
				.padRight(7F)
				.center()
				.padTop(1F);

		add(skullLabel)
				.padRight(10F)
				.center()
				.padRight(5F);

		add(rightSkullIcon)
				.size(14F)
				.center()
				.padTop(1F);
	}
	
}

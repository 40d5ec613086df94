/*
 * Wraps one yellow label in a padded table drawn with the skin's bordered translucent drawable,
 * tinted light gray on the table itself while the label keeps its own yellow.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public final class BorderedLabelTable extends Table
{
	public BorderedLabelTable(final String text, final Skin skin)
	{
		super(skin);
		
		setBackground("translucent-pane-top-bottom-border");
		setColor(Color.LIGHT_GRAY);
		pad(10f);
		
		final Label label = new Label(text, skin);
		label.setColor(Color.YELLOW);
		add(label);
	}
}

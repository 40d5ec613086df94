/*
 * Stacks a text label over a progress bar: both are direct children of this group and are resized
 * together to fill it, so the label table centres its text over the bar. Callers set the value, an
 * optional bar colour and the text in one setProgress call, and the bar itself is exposed through
 * a getter.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;

import lombok.Getter;

import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;

public final class LabelledProgressBar extends WidgetGroup
{
	@Getter
	private final MirageProgressBar progressBar;
	private final Label label;
	private final Table labelTable;
	
	public LabelledProgressBar(final Skin skin, final String styleName)
	{
		// The style is looked up in the skin by name as an ExperienceBarStyle; Skin.get throws if
		// no style of that type has that name.
		this(skin, skin.get(styleName, MirageProgressBar.ExperienceBarStyle.class));
	}

	private LabelledProgressBar(final Skin skin, final MirageProgressBar.ExperienceBarStyle style)
	{
		progressBar = new MirageProgressBar(style);
		addActor(progressBar);
		
		label = new Label("", skin, "map");
		label.setAlignment(Align.bottom);
		labelTable = new Table();
		// The bottom padding lifts the bottom-aligned text slightly inside the table that covers
		// the bar.
		labelTable.padBottom(3f);
		labelTable.add(label).center();
		addActor(labelTable);
	}
	
	public final void setProgress(final float value, final String text)
	{
		progressBar.setValue(value);
		label.setText(text);
	}
	
	public final void setProgress(final float value, final Color color, final String text)
	{
		progressBar.setValue(value);
		progressBar.setBarColor(color);
		label.setText(text);
	}

	/**
	 * Children use coordinates local to this group, so moving the group needs no repositioning of
	 * them.
	 */
	@Override
	protected final void positionChanged()
	{
	}
	
	@Override
	protected final void sizeChanged()
	{
		// Neither child is sized anywhere else, so the bar and label only appear once this group
		// has been given a size.
		progressBar.setSize(getWidth(), getHeight());
		labelTable.setSize(getWidth(), getHeight());
	}
	
	public final void setLabelScale(final float scale)
	{
		label.setFontScale(1.2f);
	}
	
	/**
	 * Hides only the text; the bar is still drawn.
	 */
	public final void setTableVisible(final boolean visible)
	{
		labelTable.setVisible(visible);
	}
}

/*
 * Builds a scene2d nameplate from a text label, a progress bar and an icon, arranged by which of
 * them are visible. setup must run first because it stores the client whose settings
 * layoutContents reads for bar size and font scale. The visibility setters rebuild the layout only
 * when the value actually changes. setProgress retints the shared color and updates the bar
 * without a relayout.
 */
package uk.co.solrotix.mirage.client.components;

import com.badlogic.ashley.core.Component;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;

import lombok.Getter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.settings.IconSize;
import uk.co.solrotix.mirage.client.ui.component.overlay.ProgressBarOverlay;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.colors.HslColor;

public class NameplateTable extends Table implements Component, Pool.Poolable {
	
	private static final Logger log = LoggerFactory.getLogger(NameplateTable.class);	

	/**
	 * One Color instance is reused across setup calls and changed in place by setProgress, so the
	 * getter returns the live color.
	 */
	@Getter
	private Color color;
	
	private Label label;
	
	private MirageProgressBar progressBar;
	
	private ProgressBarOverlay icon;

	private MirageClient client;
	
	public final NameplateTable setup(String text, Skin skin, MirageClient client) {
		
		this.client = client;
		
		setSkin(skin);
		
		if (color == null) {
			color = new Color(Color.GREEN);
		} else {
			color.set(Color.GREEN);
		}
		
		if (label == null) {
			label = new Label(text, skin, "map");
		}
		
		label.setColor(color);
		label.setFontScale(2f);
		label.setAlignment(Align.center);
		label.setText(text);
		
		if (progressBar == null) {
			progressBar = new MirageProgressBar(skin);
		}
		progressBar.setBarColor(color);
		progressBar.setValue(1f);
		
		// Unlike the label and the bar, the icon is created anew on every setup.
		icon = new ProgressBarOverlay(skin);
		
		layoutContents();
		
		return this;
	}
	
	public final void layoutContents() {
		
		final ClientSettings settings = client.getSettings();
		
		// Removes all current cells so that each call rebuilds the table from scratch.
		clear();
		align(Align.bottom).pad(5);
		
		final IconSize iconSize = settings.getHealthBarSize();
		
		label.setFontScale(settings.getWorldFontScale().factor);

		if (label.isVisible() && progressBar.isVisible()) {
			
			// For example, a bar height of 10 and a font factor of 1 give an icon cell of 10 + 2 +
			// 13 = 25 and a pad of 2, so the label gets 4 on the right.
			final float iconWidth = iconSize.height + 2f + (13f * settings.getWorldFontScale().factor);
			final float pad = 2f * settings.getWorldFontScale().factor;
			
			final Table innerTable = new Table();
			innerTable.add(label).bottom()
			.padRight(pad + pad)
			.padLeft(pad).row();
			
			innerTable.add(progressBar)
			.height(iconSize.height)
			.maxWidth(iconSize.width)
			.padRight(pad)
			.padLeft(pad)
			.fillX()
			.padTop(2);
			
			final Table outerTable = new Table();
			outerTable.add(icon).size(iconWidth).bottom();
			outerTable.add(innerTable).expandX().fillX().bottom();
			// This empty cell is as wide as the icon cell and balances it on the right, which
			// keeps the inner table centered.
			outerTable.add().width(iconWidth).height(1).bottom();
			
			add(outerTable)
				.padLeft(1);
		}
		else if (label.isVisible()) {
			add(label).bottom();
		}
		else if (progressBar.isVisible()) {
			add(progressBar)
				.height(iconSize.height)
				.width(iconSize.width)
				.fillX();
		}
		
		// Calling invalidate and then layout measures the new cells right away instead of waiting
		// for a later layout pass.
		invalidate();
		layout();
	}
	
	/**
	 * Tints the label and bar from red (0) to green (1) and sets the bar value.
	 */
	public final void setProgress(float progress) {
		
		color.r = 1f - progress;
		color.g = progress;
		color.b = 0;
		
		// HSL forces only the lightness to 0.5, while the red and green mix sets the hue. For
		// example, progress 0.25 starts from r 0.75 and g 0.25.
		HslColor hsl = new HslColor(color);
		hsl.lightness = 0.5f;
		color.set(hsl.toColor());
		
		label.setColor(color);
		progressBar.setBarColor(color);
		progressBar.setValue(progress);
	}
	
	public final void setLabelVisible(boolean visible) {
		
		// Returning early on an unchanged value avoids rebuilding the layout.
		if (label.isVisible() == visible) return;
		label.setVisible(visible);
		
		layoutContents();
	}
	
	public final void setBarVisible(boolean visible) {
		
		if (progressBar.isVisible() == visible) return;
		progressBar.setVisible(visible);
		
		layoutContents();
	}
	
	public final boolean hasVisibleParts() {
		return label.isVisible() || progressBar.isVisible() || icon.isVisible();
	}
		
	@Override
	public void reset() {
		
		// Drops the children and detaches the table from its parent, while the label, bar and
		// color stay allocated for the next setup.
		this.clear();
		this.remove();
	}	
}

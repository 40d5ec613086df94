/*
 * Builds a single-row toolbar of five world-map icon buttons (reset, floor up, floor down, zoom
 * in, zoom out) on a dark-gray translucent pane. The buttons are exposed through Lombok getters,
 * and this class attaches no click handling. On desktop each button also gets a localized text
 * tooltip.
 */
package uk.co.solrotix.mirage.client.ui.component.worldmap;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;

public final class WorldMapButtons extends Table {
  @Getter private final ThumbButton resetButton;

  @Getter private final ThumbButton floorUpButton;

  @Getter private final ThumbButton floorDownButton;

  @Getter private final ThumbButton zoomInButton;

  @Getter private final ThumbButton zoomOutButton;

  public WorldMapButtons(MirageClient client, Skin skin) {
    super(skin);

    // Table draws its background with the actor's color, so this tints the drawable set on the
    // next line.
    this.setColor(Color.DARK_GRAY);
    this.setBackground("translucent-pane-bottom-right-border");

    this.pad(11);

    resetButton = new ThumbButton("worldmap-reset", client, skin);

    // Each button is a fixed 55-unit square with a 10-unit gap, and the last has none, so the row
    // is 5×55 + 4×10 + 2×11 = 337 units wide.
    this.add(resetButton).size(55).padRight(10);

    floorUpButton = new ThumbButton("worldmap-floor-up", client, skin);

    this.add(floorUpButton).size(55).padRight(10);

    floorDownButton = new ThumbButton("worldmap-floor-down", client, skin);

    this.add(floorDownButton).size(55).padRight(10);

    zoomInButton = new ThumbButton("worldmap-zoom-in", client, skin);

    this.add(zoomInButton).size(55).padRight(10);

    zoomOutButton = new ThumbButton("worldmap-zoom-out", client, skin);

    this.add(zoomOutButton).size(55);

    // Tooltips are only attached on desktop
    if (client.getPlatformType() == Application.ApplicationType.Desktop) {
      // The bundle must already be loaded under this key, or AssetManager.get throws.
      I18NBundle bundle = client.getAssetManager().get("i18n/bundle");

      this.resetButton.addListener(new TextTooltip(bundle.get("reset"), skin, client));
      this.floorUpButton.addListener(new TextTooltip(bundle.get("floor_up"), skin, client));
      this.floorDownButton.addListener(new TextTooltip(bundle.get("floor_down"), skin, client));
      this.zoomInButton.addListener(new TextTooltip(bundle.get("zoom_in"), skin, client));
      this.zoomOutButton.addListener(new TextTooltip(bundle.get("zoom_out"), skin, client));
    }
  }
}

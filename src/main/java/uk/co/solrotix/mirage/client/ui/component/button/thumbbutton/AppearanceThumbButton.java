/*
 * A text thumb button that draws a layered sprite swatch inset inside its own bounds. The
 * constructor registers a HandlerEvent listener through the screen manager. The first event fills
 * the swatch from the event's handler and sets clicked, and after that later events and
 * sendAppearance do nothing. sendAppearance sends a GetAppearanceCallback carrying the player's
 * hero id. applyColors reloads the swatch's four layers. draw re-runs layout every frame, then
 * paints the swatch over the button.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.events.subtypes.extended.HandlerEvent;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceCallback;

public final class AppearanceThumbButton extends TextThumbButton {

  private final MirageClient game;
  private final LayeredSprite swatch;

  /**
   * Set once the first HandlerEvent has loaded the swatch; the shown code never resets it.
   */
  private boolean clicked;

  public AppearanceThumbButton(final MirageClient game, final Skin skin) {
    super(skin, "appearance", game);
    this.game = game;
    this.swatch = new LayeredSprite(game);

    setBackgroundColors(ComparatorUtils.getColor("faded"), ComparatorUtils.getColor("faded"));

    setTextColors(Color.WHITE, Color.CYAN, Color.CYAN);

    setNormalColor(Color.CYAN);

    // Only the first event reaches loadFromLayer, because the clicked check drops every later one.
    game.getScreenManager().showScreen(HandlerEvent.class, event -> {
      if (clicked) { return; }
      clicked = true;
      swatch.loadFromLayer(event.getHandler());
    });
  }

  public void sendAppearance() {
    // Once the swatch has been populated there is nothing more to request.
    if (clicked) { return; } 
    final ServerConnection screenManager = game.getConnection();
    screenManager.send(
      screenManager
        .get(GetAppearanceCallback.class)
          .setCreatureId(game.getPlayerData().getHeroId())
    );
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    layout();
    swatch.draw(batch, parentAlpha);
  }

  @Override
  public void layout() {
    float indent = getIndent();

    // The swatch is resized only when the inset position differs, so a resize without a move keeps
    // the old size. For example, x=10 and indent=4 place the swatch at 14, and a width of 100
    // becomes 92.
    if ((getX() + indent != swatch.getX()) || (getY() + indent != swatch.getY())) {
      swatch.setPosition(getX() + indent, getY() + indent);
      swatch.setSize(getWidth() - (indent * 2), getHeight() - (indent * 2));
    }
  }

  public void applyColors(final int layer, final int templateId, final int y, final Color secondaryColor, final Color quaternaryColor) {
    // Slot 2 reuses the swatch's current sprite id, so only slots 0, 1 and 3 change.
    int[] spriteIds = new int[] {
      layer,
      templateId,
      swatch.getSpriteIdAt2(),
      y
    };

    // Colours pair with spriteIds by index: slots 0 and 2 stay white, and slots 1 and 3 take the
    // given tints.
    Color[] colors = new Color[] {
      Color.WHITE,
      secondaryColor,
      Color.WHITE,
      quaternaryColor
    };

    swatch.loadSprites(spriteIds, colors);
  }

}

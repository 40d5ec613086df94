package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * Thumb Button extension whose style depends on the side of the button,
 * picked from the skin as the style prefix followed by "-top", "-right",
 * "-bottom" or "-left".
 */
public class EdgeThumbButton extends ThumbButton {

  public static enum Side {
    TOP,
    RIGHT,
    BOTTOM,
    LEFT
  }

  private final Skin skin;
  private String stylePrefix;
  private Side side;

  /**
   * No style is applied until setSide is called.
   */
  public EdgeThumbButton(final Skin skin, final String stylePrefix, final MirageClient game) {
    super(game, skin);
    this.skin = skin;
    this.stylePrefix = stylePrefix;
  }

  public void setSide(final Side side) {
    this.side = side;

    // A null side makes this switch throw, and skin.get throws if the skin has no style named
    // prefix plus suffix.
    switch(side) {
      case TOP    : setStyle(skin.get(stylePrefix + "-top", ThumbButtonStyle.class)); break;
      case RIGHT  : setStyle(skin.get(stylePrefix + "-right", ThumbButtonStyle.class)); break;
      case BOTTOM : setStyle(skin.get(stylePrefix + "-bottom", ThumbButtonStyle.class)); break;
      case LEFT   : setStyle(skin.get(stylePrefix + "-left", ThumbButtonStyle.class)); break;
      default     : break;
    }
  }

  public void setStylePrefix(final String stylePrefix) {
    // setSide must have been called first, because the stored side is reapplied with the new
    // prefix.
    this.stylePrefix = stylePrefix;
    setSide(side);
  }

  /**
   * The side of the panel this button sits on.
   */
  public Side location() {
    return side;
  }

}

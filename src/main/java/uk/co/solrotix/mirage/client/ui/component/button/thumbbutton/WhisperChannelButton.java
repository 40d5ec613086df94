package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.client.ui.chat.ChatPanel;
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.ChatChannel;
import uk.co.solrotix.mirage.shared.components.AppearanceState;
import uk.co.solrotix.mirage.shared.protocol.game.bank.appearance.GetAppearanceCallback;

public final class WhisperChannelButton extends ChatChannelButton {

  @Getter
  private int index;
  private LayeredSprite sprite;

  public WhisperChannelButton(final MirageClient game, final int index, final CharacterClass characterClass, final Skin skin, final ChatPanel chatPanel) {
    super(game, ChatChannel.WHISPER_CHAT, skin, chatPanel);

    this.index = index;
    this.sprite = new LayeredSprite(game);

    final Color lineColor = ComparatorUtils.getColor(characterClass.name);
    // The colour is copied, so setting alpha changes only the copy and not the registry colour;
    // the background becomes the class colour at half opacity.
    final Color backColor = new Color(lineColor);
    backColor.a = 0.5f;

    setNormalColor(lineColor);
    setBackgroundColors(ComparatorUtils.getColor("faded"), backColor);

    setTextColors(Color.WHITE, lineColor, lineColor);

    // Selecting the button opens the whisper channel at this index and clears its unread count.
    addListener(new ChangeListener() {
      @Override
      public void changed (ChangeEvent event, Actor actor) {
        chatPanel.selectWhisper(index);
        clearUnread();
      }
    });

    // The appearance request uses the channel index as the creature id.
    game.send(
      game.getService(GetAppearanceCallback.class)
          .setCreatureId(index)
    );
  }

  public void applyPalette(AppearanceState palette) {
    // Palette fields fill the four layers in this order and must line up with the colors below.
    int[] spriteIds = new int[] {
      palette.layer,
      palette.templateId,
      palette.x,
      palette.y
    };

    Color[] colors = new Color[] {
      Color.WHITE,
      ComparatorUtils.getOrParseColor(palette.secondaryColor),
      Color.WHITE,
      ComparatorUtils.getOrParseColor(palette.tertiaryColor)
    };

    this.sprite.loadSprites(spriteIds, colors);
  }

  @Override
  public void drawUnreadCount(final Batch batch, final float parentAlpha) {
    // The sprite is drawn before the unread count so the count stays on top.
    layout();
    sprite.draw(batch, parentAlpha);
    super.drawUnreadCount(batch, parentAlpha);
  }

  @Override
  public void layout() {
    // The sprite covers the whole button and is only moved or resized when the button's position
    // changes.
    if (getX() != sprite.getX() || getY() != sprite.getY()) {
      sprite.setPosition(getX(), getY());
      sprite.setSize(getWidth(), getHeight());
    }
  }

}

package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;

/**
 * Hero slot of the hero selection page: the hero's name in its class colour above its full body
 * sprite, or "create hero" when the slot is empty.
 */
public final class ItemSlotButton extends ThumbButton {

  private final I18NBundle bundle;
  private final LayeredSprite sprite;
  private final Label nameLabel;
  private final Table contentTable;
  private CharacterData item;

  public ItemSlotButton(final Skin skin, final MirageClient client) {
    super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), client);
    this.bundle = client.getAssetManager().get("i18n/bundle");
    this.sprite = new LayeredSprite(client);
    this.nameLabel = new Label("", skin);
    this.contentTable = new Table();
    setItem(null, skin);
  }

  /**
   * A null hero makes this an empty slot.
   */
  public void setItem(final CharacterData hero, final Skin skin) {
    this.item = hero;
    contentTable.clear();

    if (hero == null) {
      nameLabel.setText(bundle.get("create_hero"));
      nameLabel.setColor(Color.GREEN);
      contentTable.add(nameLabel).expand();
    } else {
      sprite.loadFromSpec(hero);
      nameLabel.setText(hero.getName());
      nameLabel.setColor(ComparatorUtils.getNamedColor(hero.getCharacterClass()));
      contentTable.add(nameLabel).expand();
      contentTable.row();
      contentTable.add(sprite).size(100).padBottom(20).expand();
    }

    setNormalColor(nameLabel.getColor());
    setAccentColor(nameLabel.getColor());
  }

  public CharacterData getItem() {
    return item;
  }

  public Color getLabelColor() {
    return nameLabel.getColor();
  }

  @Override
  public void draw(final Batch batch, final float parentAlpha) {
    super.draw(batch, parentAlpha);
    contentTable.setBounds(getX(), getY(), getWidth(), getHeight());
    contentTable.validate();
    contentTable.draw(batch, parentAlpha);
  }
}

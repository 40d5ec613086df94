/*
 * A thumb button that shows a gender label above a full-body layered sprite built from a gender
 * and a character class, or a "no gender" label when the gender is null. update stores the gender,
 * loads four sprite ids and colours into the sprite, resets the style and tints the label and
 * button text with the gender colour, then marks the content dirty. layout rebuilds contentTable
 * only when it is dirty or the button has moved. draw calls layout every frame before drawing the
 * table on top of the button.
 */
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
import uk.co.solrotix.mirage.shared.game.CharacterClass;
import uk.co.solrotix.mirage.shared.game.Gender;
import uk.co.solrotix.mirage.shared.game.enums.Appearance;
import uk.co.solrotix.mirage.shared.game.enums.AppearanceItem;
import uk.co.solrotix.mirage.shared.game.enums.ClassAppearance;
import uk.co.solrotix.mirage.shared.game.enums.EquipmentItem;

/**
 * Version of Player Thumb button that generates a full body sprite based on
 * the data provided.
 */
public final class PlayerThumbButton extends ThumbButton {

  private MirageClient game;
  private final I18NBundle bundle;

  private Gender gender;
  private LayeredSprite sprite;

  private Label nameLabel;
  private Label noGenderLabel;
  private Table contentTable;
  /**
   * Starts true so the first layout builds the table even before any update.
   */
  private boolean contentDirty = true;

  public PlayerThumbButton(final Skin skin, final MirageClient game) {
    super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), game);
    this.game = game;
    this.bundle = game.getAssetManager().get("i18n/bundle");

    sprite = new LayeredSprite(game);

    setNormalColor(Color.GREEN);
    setHoverColor(Color.GREEN);
    setSelectedColor(Color.GREEN);

    contentTable = new Table();

    nameLabel = new Label("", skin);
    noGenderLabel = new Label(bundle.get("no_gender"), skin);
  }

  public void update(final Gender gender, final CharacterClass characterClass, final Skin skin) {
    this.gender = gender;

    // These run before the null check, so a null gender still makes the next layout switch to
    // noGenderLabel.
    contentTable.clear();
    contentDirty = true;

    if (gender == null) { return; }

    // Layer order is no equipment, then the body model for this gender and class, the class item,
    // and the gender and class appearance item.
    int[] spriteIds = new int[] {
      EquipmentItem.NONE.itemId,
      Appearance.forGenderAndClass(gender, characterClass).modelId,
      ClassAppearance.forClass(characterClass).itemId,
      AppearanceItem.forGenderAndClass(gender, characterClass).itemId
    };

    com.badlogic.gdx.graphics.Color outlineColor = ComparatorUtils.parseColor(characterClass.outlineColor, false);
    // The base tint depends on gender, but SHAMAN overrides it regardless of gender.
    com.badlogic.gdx.graphics.Color quaternaryColor = (gender.equals(Gender.MALE) ? ComparatorUtils.parseColor("b46c04", false) : ComparatorUtils.parseColor("e7cf2f", false));
    if (characterClass == CharacterClass.SHAMAN) {
      quaternaryColor = ComparatorUtils.parseColor("b4b4b4", false);
    }

    // Indexes match spriteIds: layers 0 and 2 are untinted, layer 1 takes the class outline colour
    // and layer 3 takes the quaternary tint.
    com.badlogic.gdx.graphics.Color[] colors = new com.badlogic.gdx.graphics.Color[] {
      com.badlogic.gdx.graphics.Color.WHITE,
      outlineColor,
      com.badlogic.gdx.graphics.Color.WHITE,
      quaternaryColor
    };

    this.sprite.loadSprites(spriteIds, colors);

    // Rebuilt from the same two skin drawables the constructor uses.
    setStyle(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")));

    // The bundle key is the gender's label in lower case.
    nameLabel.setText(bundle.get(gender.label.toLowerCase()));
    nameLabel.setColor(ComparatorUtils.getOrParseColor(gender.hexColor));

    setTextColors(Color.WHITE, ComparatorUtils.getOrParseColor(gender.hexColor), ComparatorUtils.getOrParseColor(gender.hexColor));

    setNormalColor(ComparatorUtils.getOrParseColor(gender.hexColor));
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);
    layout();
    contentTable.draw(batch, parentAlpha);
  }

  @Override
  public void layout() {
    // Only an update or a change of position rebuilds the table; a resize without a move keeps the
    // old cells.
    if (contentDirty || (getX() != contentTable.getX()) || (getY() != contentTable.getY())) {
      contentDirty = false;
      contentTable.clear();
      if (gender != null) {
        contentTable.add(nameLabel).expand();
        contentTable.row();
        // The sprite is a square of width minus 40, so a 120-wide button gives an 80×80 sprite
        // with 20 padding below.
        contentTable.add(sprite).size(getWidth() - 40).padBottom(20).expand();
      } else {
        contentTable.add(noGenderLabel);
      }
      // Matching the table's position to the button makes the move check in layout false until the
      // button moves again.
      contentTable.setPosition(getX(), getY());
      contentTable.setSize(getWidth(), getHeight());
      contentTable.layout();
    }
  }

  /**
   * Null before any update and after an update with a null gender.
   */
  public Gender getGender() {
    return this.gender;
  }

}

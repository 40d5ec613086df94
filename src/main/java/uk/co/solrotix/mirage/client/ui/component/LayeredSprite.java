/*
 * Draws a character as a stack of tinted texture regions, each stretched to the widget's bounds,
 * with layer 0 drawn first. loadFromSpec and loadFromLayer turn game data into four sprite ids
 * plus four tints and pass them to loadSprites. loadSprites looks up each id through the asset
 * manager, cuts the region for the current anchor frame and stores the result as AnimationFrames,
 * which draw then paints. The anchor is read only while loading, so setAnchor must be called
 * before a load to change the pose.
 */
package uk.co.solrotix.mirage.client.ui.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.components.AnimationFrames;
import uk.co.solrotix.mirage.client.colors.ComparatorUtils;
import uk.co.solrotix.mirage.client.sprite.SpriteFrame;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.gamedata.ColourTheme;
import uk.co.solrotix.mirage.shared.components.AppearanceState;

/**
 * A {@link Widget} that draws a sprite composed of multiple overlapped images. Each image can have a tint.
 */
@Slf4j
public class LayeredSprite extends Widget {
    private final MirageClient host;
    private final GameAssets spriteFactory;
    private AnimationFrames spriteSet;

    /**
     * The frame that every layer is cut from. It is read only inside loadSprites and starts as
     * SOUTH_STANDING.
     */
    private SpriteFrame anchor;
    /**
     * Raw ids from the last load, kept so that copyFrom and the index getters can rebuild or
     * inspect the layers.
     */
    private int[] spriteIds;


    public LayeredSprite(MirageClient host) {
        super();
        this.host = host;
        spriteFactory = host.getAssetManager();
        anchor = SpriteFrame.SOUTH_STANDING;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Nothing is drawn before the first load or after clear.
        if (spriteSet != null && spriteSet.frames != null && spriteSet.colors != null) {
            float x = getX();
            float y = getY();
            float w = getWidth();
            float h = getHeight();

            for (int i = 0; i < spriteSet.frames.length; i++) {
                // A layer whose id was -1 or whose lookup failed has both slots null and is
                // skipped.
                if (spriteSet.colors[i] != null && spriteSet.frames[i] != null) {
                    batch.setColor(spriteSet.colors[i]);
                    batch.draw(spriteSet.frames[i], x, y, w, h);
                }
            }
        }
    }

    public void setSpriteSet(AnimationFrames spriteSet) {
        this.spriteSet = spriteSet;
    }

    @Override
    public void clear() {
        spriteSet = null;
    }

    public void copyFrom(LayeredSprite other) {
        this.anchor = other.anchor;
        // Takes the other widget's ids and tints but reloads the regions at the copied anchor
        // rather than sharing its frames.
        loadSprites(other.spriteIds, other.spriteSet.colors);
    }

    public void loadSprites(int[] sprites, Color[] tints) {
        spriteIds = sprites;
        spriteSet = new AnimationFrames();
        spriteSet.frames = new TextureRegion[sprites.length];
        // This array is sized by the tints, but a tint is stored only for a layer that loads, so
        // every other slot stays null.
        spriteSet.colors = new Color[tints.length];

        for (int i = 0; i < sprites.length; i++) {
            try {
                // An id of -1 marks an empty layer.
                if (sprites[i] != -1) {
                    spriteSet.frames[i] = spriteFactory.getSprite(sprites[i]).getFrameRegion(anchor);
                    spriteSet.colors[i] = tints[i];
                }
            } catch (Exception sle) {
                log.error("Unable to load Sprite [{}]", i);
            }
        }
    }

    public int getSpriteIdAt2() {
        return spriteIds[2];
    }

    public int getSpriteIdAt0() {
        return spriteIds[0];
    }

    public int getSpriteIdAt1() {
        return spriteIds[1];
    }

    public int getSpriteIdAt3() {
        return spriteIds[3];
    }

    public Color getTint1() {
        return spriteSet.colors[1];
    }

    /**
     * Falls back to white when there are fewer than four tints or when the fourth layer is empty.
     */
    public Color getTint3OrWhite() {
        Color color = null;
        if (spriteSet.colors.length > 3) {
            color = spriteSet.colors[3];
        }

        if (color == null) {
            color = ComparatorUtils.parseColor("#ffffff", true);
        }

        return color;
    }

    public int[] getSpriteIds() {
        return spriteIds;
    }

    public Color[] getTints() {
        return spriteSet.colors;
    }

    public AnimationFrames getSpriteSet() {
        return spriteSet;
    }

    public void loadFromSpec(CharacterData character) {
        ColourTheme theme = character.getInventory();
        // Layers 0 and 2 always draw with white (no tint), while layers 1 and 3 take the theme's
        // primary and tertiary colours.
        loadSprites(new int[]{theme.getShadowSize(), theme.getFontSize(), theme.getAlpha(), theme.getOutlineSize()},
                new Color[]{
                        Color.WHITE,
                        ComparatorUtils.getOrParseColor(theme.primaryColour),
                        Color.WHITE,
                        ComparatorUtils.getOrParseColor(theme.tertiaryColour)
                });
    }

    public void loadFromLayer(AppearanceState layer) {
        // Uses the same four-layer layout and tints as loadFromSpec, with the ids taken from the
        // state's fields in this order.
        loadSprites(new int[]{layer.layer, layer.templateId, layer.x, layer.y}, new Color[]{
                Color.WHITE,
                ComparatorUtils.getOrParseColor(layer.primaryColor),
                Color.WHITE,
                ComparatorUtils.getOrParseColor(layer.tertiaryColor)
        });
    }

    /**
     * Applies only to the next load; regions that are already loaded keep their old frame.
     */
    public void setAnchor(SpriteFrame anchor) {
        this.anchor = anchor;
    }
}

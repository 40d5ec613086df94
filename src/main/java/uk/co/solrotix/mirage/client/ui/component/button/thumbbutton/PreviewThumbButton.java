package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.LayeredSprite;

/**
 * Square button showing a sprite preview, such as one hair style or accessory of the appearance
 * page.
 */
public final class PreviewThumbButton extends ThumbButton {

    private final LayeredSprite preview;

    public PreviewThumbButton(final Skin skin, final MirageClient client) {
        super(new ThumbButtonStyle(skin.getDrawable("square-button"), null, skin.getDrawable("square-button-selection")), client);
        this.preview = new LayeredSprite(client);
    }

    public LayeredSprite getPreview() {
        return preview;
    }

    /**
     * Icon tint, checked background and selection frame colours.
     */
    public void setStyleColors(final Color iconTint, final Color checkedColor, final Color selectionColor) {
        setColors(iconTint, checkedColor, selectionColor);
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        preview.setBounds(getX() + getIndent(), getY() + getIndent(), getWidth() - getIndent() * 2, getHeight() - getIndent() * 2);
        preview.draw(batch, parentAlpha);
    }
}

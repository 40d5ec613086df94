/*
 * Builds a padded table that acts as a selectable, disableable button. A click fires a pooled
 * ChangeEvent on the button so that listeners such as a toggle group can react. Selection switches
 * the table tint between the two colors and draws an overlay, and disabling halves the drawn alpha
 * and stops touch input.
 */
package uk.co.solrotix.mirage.client.ui.component.button.toggle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pools;

import uk.co.solrotix.mirage.client.MirageClient;

public class ToggleButton extends Table {
    private final Color normalColor;
    private final Color selectedColor;

    private final Drawable selectionDrawable;

    /**
     * Starts false and the constructor never sets it, so a new button draws at half alpha until
     * setEnabled(true) is called, although it already accepts touches.
     */
    private boolean enabled;
    private boolean selected;

    public ToggleButton(final Color normal, final Color selected, final MirageClient client) {
        super(client.getAssetManager().getSkin());

        this.normalColor = normal;
        this.selectedColor = selected;

        this.selectionDrawable = getSkin().getDrawable("square-button-selection");

        this.background("square-button");
        this.setColor(normal);
        this.pad(10);
        this.setTouchable(Touchable.enabled);

        this.addListener(new ClickListener() {
            @Override
            public final void clicked(final InputEvent event, final float x, final float y) {
                // The event goes back to the pool as soon as fire returns, so listeners must not
                // keep a reference to it.
                final ChangeListener.ChangeEvent changeEvent = Pools.obtain(ChangeListener.ChangeEvent.class);
                ToggleButton.this.fire(changeEvent);
                Pools.free(changeEvent);
            }
        });
    }

    public final void setSelected(final boolean selected) {
        this.selected = selected;
        if (this.selected) {
            this.setColor(selectedColor);
        } else {
            this.setColor(normalColor);
        }
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;

        if (this.enabled) {
            this.setSelected(this.selected);
            this.setTouchable(Touchable.enabled);
        } else {
            // Disabling clears the selection, so enabling the button again later leaves it
            // unselected.
            this.setSelected(false);
            this.setTouchable(Touchable.disabled);
        }
    }

    @Override
    public void draw(final Batch batch, float parentAlpha) {
        if (!this.enabled) {
            // For example, a parent alpha of 1 becomes 0.5, and the max keeps the result from
            // going below zero.
            parentAlpha = Math.max(0f, parentAlpha / 2f);
        }

        super.draw(batch, parentAlpha);
        if (selected) {
            batch.setColor(selectedColor);

            selectionDrawable.draw(batch, getX(), getY(), getWidth(), getHeight());

            // Resets the batch tint so the selection color does not carry into actors drawn after
            // this one.
            batch.setColor(Color.WHITE);
        }
    }
}

/*
 * Draws a progress bar widget from a style holding a background drawable and a bar drawable. Each
 * frame it draws the background first, then a buffer bar in the buffer color, then the value bar
 * in the bar color on top, using the same bar drawable for both. Each bar is filled by its
 * fraction along the chosen orientation. Values are set from outside and are only capped at 1.
 * Layout is turned off, so the widget's size comes from whatever its owner sets.
 */
package uk.co.solrotix.mirage.client.ui.component.progress;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MirageProgressBar extends Widget {
    private ExperienceBarStyle style;

    private float value;
    private float bufferValue;

    private Color barColor;
    private Color bufferColor;

    private Orientation orientation;

    public MirageProgressBar(final Skin skin) {
        this(skin.get(ExperienceBarStyle.class));
    }

    public MirageProgressBar(final Skin skin, final String style) {
        this(skin.get(style, ExperienceBarStyle.class));
    }

    public MirageProgressBar(final ExperienceBarStyle style) {
        setStyle(style);
        // With layout off, the validate call made by Widget.draw returns at once and sizing is
        // left to the owner.
        setLayoutEnabled(false);

        this.value = 0;
        this.bufferValue = 0;

        this.orientation = Orientation.HORIZONTAL;

        // These are copies, so the setters below can overwrite them in place without changing the
        // shared Color.WHITE constant or the caller's Color.
        this.barColor = new Color(Color.WHITE);
        this.bufferColor = new Color(Color.WHITE);
    }

    public final void setStyle(final ExperienceBarStyle style) {
        if (style == null) {
            throw new IllegalArgumentException("style cannot be null");
        }
        this.style = style;
        invalidateHierarchy();
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color color = getColor();
        // Only the background uses the widget's own color; the bars take their own colors and
        // scale only their alpha by parentAlpha.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        final float x = getX();
        final float y = getY();
        final float width = getWidth();
        final float height = getHeight();

        Drawable background;
        if ((background = style.background) != null) {
            background.draw(batch, x, y, width, height);
        }

        // The buffer bar is drawn before the value bar, so where both cover the same span the
        // value bar hides it.
        if (bufferValue != 0) {
            batch.setColor(bufferColor.r, bufferColor.g, bufferColor.b, bufferColor.a * parentAlpha);

            Drawable bar;
            if ((bar = style.bar) != null) {
                switch (orientation) {
                    case VERTICAL: {
                        bar.draw(batch, x, y, width, (float) Math.ceil(height * bufferValue));
                        break;
                    }
                    case HORIZONTAL: {
                        // Lengths are rounded up, so a width of 200 at 0.333 fills 67 pixels
                        // rather than 66.6.
                        bar.draw(batch, x, y, (float) Math.ceil(width * bufferValue), height);
                        break;
                    }
                    case HORIZONTAL_RIGHT_TO_LEFT: {
                        // Right to left keeps the right edge fixed: at a width of 200 and a value
                        // of 0.25, the bar starts at x + 150 and is 50 wide.
                        bar.draw(batch, x + width - (float) Math.ceil(width * bufferValue), y, (float) Math.ceil(width * bufferValue), height);
                        break;
                    }
                }
            }
        }

        if (value != 0) {
            batch.setColor(barColor.r, barColor.g, barColor.b, barColor.a * parentAlpha);

            Drawable bar;
            if ((bar = style.bar) != null) {
                switch (orientation) {
                    case VERTICAL: {
                        bar.draw(batch, x, y, width, (float) Math.ceil(height * value));
                        break;
                    }
                    case HORIZONTAL: {
                        bar.draw(batch, x, y, (float) Math.ceil(width * value), height);
                        break;
                    }
                    case HORIZONTAL_RIGHT_TO_LEFT: {
                        bar.draw(batch, x + width - (float) Math.ceil(width * value), y, (float) Math.ceil(width * value), height);
                        break;
                    }
                }
            }
        }
    }

    public final void setOrientation(final Orientation orientation) {
        this.orientation = orientation;
    }

    /**
     * Only values above 1 are capped. Zero skips drawing the bar entirely, and negative values are
     * stored unchanged.
     */
    public final void setValue(float value) {
        if (value > 1f) {
            value = 1f;
        }
        this.value = value;
    }

    public final void setBarColor(final Color color) {
        barColor.set(color);
    }

    public final void setBufferColor(final Color color) {
        bufferColor.set(color);
    }

    public final void setBufferValue(float bufferValue) {
        if (bufferValue > 1f) {
            bufferValue = 1f;
        }

        this.bufferValue = bufferValue;
    }

    public static enum Orientation {
        VERTICAL, HORIZONTAL, HORIZONTAL_RIGHT_TO_LEFT
    }

    /**
     * The no-argument constructor lets a Skin build this style from its JSON. The copy constructor
     * shares the same drawable objects rather than copying them.
     */
    public static class ExperienceBarStyle {
        public Drawable background;

        public Drawable bar;

        public ExperienceBarStyle() {

        }

        public ExperienceBarStyle (final Drawable background, final Drawable bar) {
            this.background = background;
            this.bar = bar;
        }

        public ExperienceBarStyle (final ExperienceBarStyle style) {
            this.background = style.background;
            this.bar = style.bar;
        }
    }
}

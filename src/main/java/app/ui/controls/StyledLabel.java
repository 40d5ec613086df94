/*
 * A label that paints its own text through UiKit, with an optional shadow, font, color and
 * alignment set by the withX methods. withBaseline makes the text align inside a fixed-width slot
 * that starts at x = lineY, instead of across the whole component. Padding grows on the right and
 * bottom only when a shadow is set, to fit the shadow offset.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import app.ui.UiKit;

public class StyledLabel extends JComponent implements Padded {
    private String text;
    private Font font = UiKit.defaultFont();
    private Color foreground = UiKit.GRAY_CHARCOAL;
    private Color shadowColor;
    private float shadowOffsetX;
    private float shadowOffsetY;
    private int alignment = SwingConstants.LEFT;
    /**
     * -1 means no slot, so the text is aligned across the component's full width.
     */
    private int lineY = -1;
    /**
     * The slot width used by withBaseline.
     */
    private int baselineOffset;

    public StyledLabel(String text) {
        this.text = text;
    }

    public StyledLabel withFont(Font font) {
        this.font = font;
        return this;
    }

    public StyledLabel withForeground(Color foreground) {
        this.foreground = foreground;
        return this;
    }

    public StyledLabel withShadow(float offsetX, float offsetY) {
        shadowColor = Color.BLACK;
        shadowOffsetX = offsetX;
        shadowOffsetY = offsetY;
        return this;
    }

    public StyledLabel withAlignment(int alignment) {
        this.alignment = alignment;
        return this;
    }

    public StyledLabel withBaseline(int alignment, int lineY, int baselineOffset) {
        this.alignment = alignment;
        this.lineY = lineY;
        this.baselineOffset = baselineOffset;
        return this;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // Repaint is needed because paintComponent reads text directly.
        repaint();
    }

    @Override
    public Insets getPadding() {
        // Offsets (2.5, 1.5) give a bottom inset of ceil(1.5)+1 = 3 and a right inset of
        // ceil(2.5)+1 = 4.
        return shadowColor == null ? new Insets(0, 0, 0, 0)
                : new Insets(0, 0,
                (int) Math.ceil(shadowOffsetY) + 1,
                (int) Math.ceil(shadowOffsetX) + 1);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = UiKit.applyRenderingHints((Graphics2D) graphics.create());
        Insets padding = getPadding();

        // Text is aligned inside a fixed-width slot starting at lineY
        if (lineY >= 0 && text != null) {
            // delta is the slot width minus the text width. For a 100 px slot and 60 px text,
            // delta is 40, so RIGHT draws at +40 and CENTER at +20. Differences under 1 px are
            // ignored.
            float delta = baselineOffset - UiKit.measureWidth(graphics2D, font, text);
            // When the text is wider, delta is negative: 120 px text in the same slot gives delta
            // -20, so RIGHT starts 20 px left of the slot.
            float drawX = Math.abs(delta) < 1 ? 0
                    : alignment == SwingConstants.RIGHT ? delta
                    : alignment == SwingConstants.CENTER ? delta / 2
                    : 0;
            UiKit.drawShadowedText(graphics2D, text, font, foreground, shadowColor,
                    shadowOffsetX, shadowOffsetY, lineY + drawX, 0,
                    Math.max(0, -delta) + baselineOffset, getHeight() - padding.bottom, SwingConstants.LEFT);
        } else {
            // Without a slot, the text is aligned across the whole component minus the shadow
            // padding.
            UiKit.drawShadowedText(graphics2D, text, font, foreground, shadowColor, shadowOffsetX, shadowOffsetY,
                    0, 0, getWidth() - padding.right, getHeight() - padding.bottom, alignment);
        }

        graphics2D.dispose();
    }
}

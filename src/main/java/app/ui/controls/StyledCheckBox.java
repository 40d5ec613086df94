/*
 * A check box that paints itself. It draws a 25 px box centered vertically in the padded area, a
 * check image when selected, and the text to its right, truncated to fit. withShadow adds a black
 * shadow offset by (2.5, 1.5) behind both box and text. The padding's right and bottom insets give
 * that shadow room, and contains excludes the padding from clicks.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

import app.ui.UiKit;

public class StyledCheckBox extends JCheckBox implements Padded {
    private static final int BOX_SIZE = 25;
    private boolean shadowed;

    public StyledCheckBox(String text) {
        super(text);
        setFont(UiKit.defaultFont());
        setOpaque(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
    }

    public StyledCheckBox withShadow() {
        shadowed = true;
        return this;
    }

    @Override
    public Insets getPadding() {
        return new Insets(1, 1, 3, 4);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = UiKit.applyRenderingHints((Graphics2D) graphics.create());
        Insets padding = getPadding();
        int left = padding.left;
        int top = padding.top;
        int height = getHeight() - padding.top - padding.bottom;
        int subjectHeight = BOX_SIZE;
        // For a component 35 px tall, the inner height is 31 and subjectTop = 1 + (31-25)/2 = 4.
        int subjectTop = top + (height - subjectHeight) / 2;
        float textLeft = left + BOX_SIZE + 7.5f;
        // 32.5 is the box size plus the 7.5 gap. A 205 px wide box has an inner width of 200,
        // which leaves 167.5 px for text.
        float textWidth = getWidth() - padding.left - padding.right - 32.5f;
        String text = UiKit.truncateText(graphics2D, getFont(), getText() == null ? "" : getText(), textWidth);
        float measuredWidth = UiKit.measureWidth(graphics2D, getFont(), text);

        if (shadowed) {
            graphics2D.setColor(Color.BLACK);
            // The shadow offset is undone right after the fill so later drawing is not shifted.
            graphics2D.translate(2.5, 1.5);
            graphics2D.fill(UiKit.roundedRect(left, subjectTop, BOX_SIZE, BOX_SIZE + 1, 3));
            graphics2D.translate(-2.5, -1.5);
        }

        if (isFocusOwner()) {
            graphics2D.setColor(UiKit.GOLD);
            graphics2D.fill(UiKit.roundedRect(left - 1, subjectTop - 1, BOX_SIZE + 2, BOX_SIZE + 2, 4));
            // When focused, a gold ring 1 px outside the box surrounds a gradient face inset 1 px.
            graphics2D.setPaint(UiKit.primaryGradient(subjectTop + 1, BOX_SIZE - 2));
            graphics2D.fill(UiKit.roundedRect(left + 1, subjectTop + 1, BOX_SIZE - 2, BOX_SIZE - 2, 3));
        } else {
            graphics2D.setColor(Color.WHITE);
            graphics2D.fill(UiKit.roundedRect(left, subjectTop, BOX_SIZE, BOX_SIZE + 1, 3));
        }

        if (isSelected()) {
            // The check image is drawn at its own size at a fixed offset inside the box.
            graphics2D.drawImage(UiKit.loadImage("mark.png"), left + 5, subjectTop + 4, null);
        }

        // Truncation can return empty text, in which case nothing is drawn.
        if (!text.isEmpty()) {
            if (shadowed) {
                UiKit.drawShadowedText(graphics2D, text, getFont(), Color.WHITE, Color.BLACK,
                        2.5f, 1.5f, textLeft, top, measuredWidth, height, SwingConstants.LEFT);
            } else {
                UiKit.drawText(graphics2D, text, getFont(), UiKit.GRAY_CHARCOAL,
                        textLeft, top, measuredWidth, height, SwingConstants.LEFT);
            }
        }

        graphics2D.dispose();
    }

    @Override
    public boolean contains(int x, int y) {
        Insets padding = getPadding();
        return x >= padding.left && y >= padding.top
                && x < getWidth() - padding.right && y < getHeight() - padding.bottom;
    }
}

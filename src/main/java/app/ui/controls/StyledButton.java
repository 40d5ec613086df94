/*
 * A button that paints itself according to a ButtonStyle. paintComponent draws an optional drop
 * shadow, then one background (focused, hovered, or style-specific), then centers an optional icon
 * and the text as one block. getPadding leaves room for the shadow and focus ring, and contains
 * excludes that room so clicks only hit the visible face. The setters return the button for
 * chaining.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.SwingConstants;

import app.ui.UiKit;

public class StyledButton extends JButton implements Padded {
    public enum ButtonStyle {DEFAULT, ADD, LOGIN, SIDEBAR, CAVEBOT}

    private final ButtonStyle style;
    private BufferedImage icon;
    private int iconWidth;
    private int iconHeight;
    private boolean pixelated;
    /**
     * Space between icon and text, counted only when both are shown. SIDEBAR widens it to 8.
     */
    private int iconGap = 4;
    private int iconYOffset;

    public StyledButton(String text, ButtonStyle style) {
        super(text);
        this.style = style;
        setFont(UiKit.defaultFont());
        // Swing's own fill, border and focus painting are turned off so only paintComponent draws.
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
        setOpaque(false);
        setRolloverEnabled(true);

        if (style == ButtonStyle.SIDEBAR) {
            iconGap = 8;
        }
    }

    /**
     * The image is always drawn scaled to width x height, whatever its own size.
     */
    public StyledButton setIcon(String resource, int width, int height) {
        icon = UiKit.loadImage(resource);
        iconWidth = width;
        iconHeight = height;
        return this;
    }

    public StyledButton setIconYOffset(int offset) {
        iconYOffset = offset;
        return this;
    }

    public StyledButton usePixelatedIcon() {
        pixelated = true;
        return this;
    }

    public StyledButton useHandCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        return this;
    }

    @Override
    public Insets getPadding() {
        return switch (style) {
            // LOGIN's shadow is offset 3 right and 3 down and is one row taller, so its bottom and
            // right padding are larger. SIDEBAR's shadow reaches 3 rows below the face.
            case LOGIN -> new Insets(1, 1, 2 + 3, 4);
            case SIDEBAR -> new Insets(1, 1, 1 + 2, 1);
            default -> new Insets(1, 1, 1 + 1, 1);
        };
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D graphics2D = UiKit.applyRenderingHints((Graphics2D) graphics.create());
        Insets padding = getPadding();
        int left = padding.left;
        int top = padding.top;
        int width = getWidth() - padding.left - padding.right;
        int height = getHeight() - padding.top - padding.bottom;
        // Focus wins over hover, and hover wins over the resting look. Hover counts only while the
        // button is enabled.
        boolean focused = isFocusOwner();
        boolean hovered = getModel().isRollover() && isEnabled();

        // Drop shadow for the raised styles
        if (style == ButtonStyle.SIDEBAR) {
            graphics2D.setColor(Color.BLACK);
            graphics2D.fill(UiKit.roundedRect(left, top + 2, width, height + 1, 3));
        } else if (style == ButtonStyle.LOGIN) {
            graphics2D.setColor(Color.BLACK);
            graphics2D.fill(UiKit.roundedRect(left + 3, top + 3, width, height + 1, 3));
        }

        Color textColor;

        if (focused) {
            graphics2D.setColor(UiKit.GOLD);
            // The gold rectangle extends 1 px into the padding and the dark face is inset 1 px,
            // which leaves a 2 px gold ring.
            graphics2D.fill(UiKit.roundedRect(left - 1, top - 1, width + 2, height + 2, 4));
            graphics2D.setColor(UiKit.GRAY_DARK);
            graphics2D.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 3));
            textColor = Color.WHITE;
        } else if (hovered) {
            graphics2D.setColor(UiKit.GRAY_DARK);
            // CAVEBOT keeps its radius-4 shape without the extra bottom row that the other styles
            // add.
            graphics2D.fill(style == ButtonStyle.CAVEBOT
                    ? UiKit.roundedRect(left, top, width, height, 4)
                    : UiKit.roundedRect(left, top, width, height + 1, 3));
            textColor = Color.WHITE;
        } else if (style == ButtonStyle.CAVEBOT) {
            // Resting CAVEBOT has a 1 px dark outline around a light face, with dark text.
            graphics2D.setColor(UiKit.GRAY_DARK);
            graphics2D.fill(UiKit.roundedRect(left, top, width, height, 4));
            graphics2D.setColor(UiKit.GRAY_LIGHTEST);
            graphics2D.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 3));
            textColor = UiKit.GRAY_DARK;
        } else {
            Color background;
            switch (style) {
                case LOGIN:
                    background = UiKit.YELLOW_LIGHT;
                    break;
                case ADD:
                    background = UiKit.GRAY_LIGHT;
                    break;
                default:
                    background = UiKit.GRAY_LIGHTEST;
                    break;
            }

            graphics2D.setColor(background);
            graphics2D.fill(UiKit.roundedRect(left, top, width, height + 1, 3));
            textColor = style == ButtonStyle.ADD || style == ButtonStyle.LOGIN ? UiKit.GRAY_DARK : UiKit.GRAY_CHARCOAL;
        }

        // Icon and text are centered together as one block
        Font font = getFont();
        String text = getText() == null ? "" : getText();
        float textWidth = text.isEmpty() ? 0 : UiKit.measureWidth(graphics2D, font, text);
        // With a 16 px icon, a gap of 4 and 40 px of text, contentWidth is 60. In a 100 px face
        // with left 1, startX = round(1 + 20) = 21.
        float contentWidth = (icon != null ? iconWidth : 0)
                + (icon != null && !text.isEmpty() ? iconGap : 0)
                + textWidth;
        float startX = Math.round(left + (width - contentWidth) / 2f);

        if (icon != null) {
            // The icon is centered vertically and then shifted by iconYOffset.
            int iconY = Math.round(top + (height - iconHeight) / 2f) + iconYOffset;

            if (pixelated) {
                graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            }

            graphics2D.drawImage(icon, (int) startX, iconY, iconWidth, iconHeight, null);
            // Interpolation is reset after the icon, so nearest-neighbour scaling applies only to
            // the icon.
            graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            startX += iconWidth + (text.isEmpty() ? 0 : iconGap);
        }

        // The text box is exactly textWidth wide and left-aligned, so the centering comes entirely
        // from startX.
        UiKit.drawText(graphics2D, text, font, textColor, startX, top, textWidth, height, SwingConstants.LEFT);
        // Releases the copy made by create(), leaving the caller's Graphics untouched.
        graphics2D.dispose();
    }

    @Override
    public boolean contains(int x, int y) {
        Insets padding = getPadding();
        // Points in the padding (shadow or ring area) are outside the button.
        return x >= padding.left && y >= padding.top
                && x < getWidth() - padding.right && y < getHeight() - padding.bottom;
    }
}

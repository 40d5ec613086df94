package app.ui;

import app.i18n.MessageKey;
import app.i18n.Translator;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/** Look and feel, images, fonts, colours and painting helpers shared by the panel's Swing windows. */
public final class UiKit {

    public static final Color BLUE_ACCENT = new Color(0x3C7DD9);
    public static final Color BROWN_DARK = new Color(0x3B2A1E);
    public static final Color CYAN_ACCENT = new Color(0x2EC4D6);
    public static final Color CYAN_TRANSLUCENT = new Color(0x2E, 0xC4, 0xD6, 0x60);
    public static final Color GOLD = new Color(0xE8B93C);
    public static final Color GRADIENT_BOTTOM_LIGHT = new Color(0xD9D9D9);
    public static final Color GRADIENT_TOP_LIGHT = new Color(0xFAFAFA);
    public static final Color GRAY_CHARCOAL = new Color(0x333333);
    public static final Color GRAY_DARK = new Color(0x2A2A2A);
    public static final Color GRAY_DARKER = new Color(0x1C1C1C);
    public static final Color GRAY_HINT = new Color(0x8C8C8C);
    public static final Color GRAY_HOVER = new Color(0xE6E6E6);
    public static final Color GRAY_LIGHT = new Color(0xC8C8C8);
    public static final Color GRAY_LIGHTEST = new Color(0xF2F2F2);
    public static final Color GRAY_LIGHT_ALT = new Color(0xBEBEBE);
    public static final Color GRAY_MID = new Color(0x9A9A9A);
    public static final Color GRAY_PALE = new Color(0xDCDCDC);
    public static final Color GRAY_SILVER = new Color(0xB4B4B4);
    public static final Color RED = new Color(0xE04848);
    public static final Color ROW_DIVIDER = new Color(0xE0E0E0);
    public static final Color TRANSLUCENT_WHITE = new Color(255, 255, 255, 0x40);
    public static final Color WHITE_SMOKE = new Color(0xF5F5F5);
    public static final Color YELLOW_LIGHT = new Color(0xFFE680);

    private static final Font DEFAULT_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private static final Font TITLE_FONT = new Font(Font.SANS_SERIF, Font.BOLD, 12);
    private static final Map<String, BufferedImage> IMAGES = new HashMap<>();

    private UiKit() {
    }

    public static void configureLookAndFeel() {
        System.setProperty("awt.useSystemAAFontSettings", "on");
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ignored) {
            // the default look and feel stays
        }
    }

    /** Images beside this class (app/ui/ on the class path); a missing one is an empty 1 x 1 image. */
    public static synchronized BufferedImage loadImage(String resource) {
        return IMAGES.computeIfAbsent(resource, name -> {
            try (InputStream in = UiKit.class.getResourceAsStream(name)) {
                if (in != null) return ImageIO.read(in);
            } catch (IOException ignored) {
                // falls through to the empty image
            }
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        });
    }

    public static List<? extends Image> createIconImages() {
        List<Image> icons = new ArrayList<>();
        for (int size : new int[] {16, 32, 128}) icons.add(loadImage("icon" + size + ".png"));
        return icons;
    }

    public static BufferedImage getWindowIcon() {
        return loadImage("icon128.png");
    }

    public static Font loadFont(float size) {
        return TITLE_FONT.deriveFont(size);
    }

    public static Font defaultFont() {
        return DEFAULT_FONT;
    }

    public static Font getSystemFont() {
        return DEFAULT_FONT.deriveFont(11f);
    }

    public static Graphics2D applyRenderingHints(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        return g;
    }

    public static void drawBackground(Graphics2D g, int w, int h) {
        g.setPaint(new GradientPaint(0, 0, GRAY_DARK, 0, h, GRAY_DARKER));
        g.fillRect(0, 0, w, h);
    }

    public static Shape roundedRect(double x, double y, double w, double h, double r) {
        return new RoundRectangle2D.Double(x, y, w, h, r * 2, r * 2);
    }

    public static Paint primaryGradient(double y, double h) {
        return new GradientPaint(0, (float) y, GRADIENT_TOP_LIGHT, 0, (float) (y + h), GRADIENT_BOTTOM_LIGHT);
    }

    public static Paint secondaryGradient(double y, double h) {
        return new GradientPaint(0, (float) y, GRAY_LIGHT, 0, (float) (y + h), GRAY_MID);
    }

    public static float measureWidth(Graphics2D g, Font font, String text) {
        return (float) font.getStringBounds(text, g.getFontRenderContext()).getWidth();
    }

    /** The text cut to fit maxWidth, ending in "..." when it was cut. */
    public static String truncateText(Graphics2D g, Font font, String text, float maxWidth) {
        if (measureWidth(g, font, text) <= maxWidth) return text;
        for (int end = text.length() - 1; end > 0; end--) {
            String cut = text.substring(0, end) + "...";
            if (measureWidth(g, font, cut) <= maxWidth) return cut;
        }
        return "";
    }

    /** Draws the text centred vertically in the box; align is SwingConstants LEFT, CENTER or RIGHT. */
    public static void drawText(Graphics2D g, String text, Font font, Color color,
                                float x, float y, float w, float h, int align) {
        FontMetrics metrics = g.getFontMetrics(font);
        float width = measureWidth(g, font, text);
        float left = align == SwingConstants.CENTER ? x + (w - width) / 2
                : align == SwingConstants.RIGHT || align == SwingConstants.TRAILING ? x + w - width : x;
        float baseline = y + (h - metrics.getHeight()) / 2 + metrics.getAscent();
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, left, baseline);
    }

    public static void drawShadowedText(Graphics2D g, String text, Font font, Color fg, Color shadow,
                                        float dx, float dy, float x, float y, float w, float h, int align) {
        drawText(g, text, font, shadow, x + dx, y + dy, w, h, align);
        drawText(g, text, font, fg, x, y, w, h, align);
    }

    public static String formatDaysLeft(int days) {
        return Translator.format(days == 1 ? MessageKey.DAY_LEFT : MessageKey.DAYS_LEFT, days);
    }
}

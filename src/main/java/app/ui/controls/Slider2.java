/*
 * A horizontal slider over the double range min to max, painted as a rounded groove with optional
 * tick marks, a number label at each major step, and a round thumb. Mouse presses and drags map
 * the pointer x to a value, and arrow keys move by keyStep; both go through setValue, which
 * clamps, optionally snaps to the minor grid, and notifies listeners only when the value changes.
 * Painting translates by MARGIN, so xForValue gives thumb, tick and label positions from zero.
 * Chained setters configure step, ticks, snapping, track top, key step and label format, taking
 * effect at the next paint or value change.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleFunction;

import javax.swing.JComponent;

import app.ui.UiKit;

public class Slider2 extends JComponent implements Padded {
    private static final int THUMB_SIZE = 10;
    private static final int MARGIN = 16;
    private static final int TRACK_HEIGHT = 9;
    private static final Color TICK_COLOR = new Color(0x575757);

    private final double min;
    private final double max;
    private double value;
    /**
     * Spacing between major ticks and labels, measured from min.
     */
    private double step = 25;
    /**
     * Number of minor ticks between neighbouring majors; it also divides step into the snap grid.
     */
    private int ticks = 3;
    private boolean showTicks;
    private boolean snapToStep;
    /**
     * y of the groove's top edge; the ticks, labels and thumb are placed from it.
     */
    private int top;
    private double keyStep = 10;
    /**
     * A null or empty result for a value skips that label.
     */
    private DoubleFunction<String> labelFormat = Slider2::formatLabel;
    private final List<Consumer<Double>> listeners = new ArrayList<>();

    public Slider2(double min, double max, double value) {
        this.min = min;
        this.max = max;
        this.value = value;
        setFocusable(true);

        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Taking focus lets arrow keys work after a click and shows the focus ring.
                requestFocusInWindow();
                setValueFromX(e.getX());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                setValueFromX(e.getX());
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Left and Down decrease, Right and Up increase; setValue clamps the result to the
                // range.
                if (e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    setValue(value - keyStep);
                } else if (e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP) {
                    setValue(value + keyStep);
                }
            }
        });
    }

    /**
     * With step 25 and ticks 3 the minor spacing is 25 / 4 = 6.25.
     */
    public Slider2 setStep(double step, int ticks, boolean showTicks) {
        this.step = step;
        this.ticks = ticks;
        this.showTicks = showTicks;
        return this;
    }

    public Slider2 enableSnap() {
        this.snapToStep = true;
        return this;
    }

    public Slider2 setTop(int top) {
        this.top = top;
        return this;
    }

    public Slider2 setKeyStep(double keyStep) {
        this.keyStep = keyStep;
        return this;
    }

    public Slider2 setLabelFormat(DoubleFunction<String> labelFormat) {
        this.labelFormat = labelFormat;
        return this;
    }

    public Slider2 addChangeListener(Consumer<Double> listener) {
        listeners.add(listener);
        return this;
    }

    public double getValue() {
        return value;
    }

    /**
     * Clamps first, then snaps: with min 0, max 100, step 25 and ticks 3, 13 becomes 0 +
     * round(2.08) * 6.25 = 12.5. A result equal to the current value fires nothing, for example
     * pressing Right at max.
     */
    public void setValue(double newValue) {
        double clamped = Math.max(min, Math.min(max, newValue));
        if (snapToStep) {
            clamped = snapValue(clamped);
        }
        if (clamped != value) {
            value = clamped;
            repaint();
            for (Consumer<Double> l : listeners) {
                l.accept(value);
            }
        }
    }

    /**
     * The thumb centre runs from MARGIN + THUMB_SIZE / 2 = 21 across width - 42 px: with width
     * 242, x = 121 gives fraction 0.5, the midpoint. Presses outside that span are clamped by
     * setValue.
     */
    private void setValueFromX(int x) {
        int trackLeft = MARGIN + THUMB_SIZE / 2;
        int trackWidth = getWidth() - 2 * MARGIN - THUMB_SIZE;
        double fraction = (x - trackLeft) / (double) trackWidth;
        setValue(min + fraction * (max - min));
    }

    /**
     * The grid is anchored at min with spacing step / (ticks + 1); with ticks at 0 it is step
     * itself.
     */
    private double snapValue(double raw) {
        double minorStep = ticks > 0 ? step / (ticks + 1) : step;
        return min + Math.round((raw - min) / minorStep) * minorStep;
    }

    // x position relative to the left margin, as used after the paint translation
    private double xForValue(double v) {
        // Uses the same span as setValueFromX without MARGIN: width 242, range 0 to 100 and v 50
        // give 5 + 100 = 105, which is 121 in component coordinates.
        int trackLeft = THUMB_SIZE / 2;
        int trackWidth = getWidth() - 2 * MARGIN - THUMB_SIZE;
        return trackLeft + (v - min) / (max - min) * trackWidth;
    }

    @Override
    public Insets getPadding() {
        // Horizontal margins that painting leaves on each side.
        return new Insets(0, MARGIN, 0, MARGIN);
    }

    private static String formatLabel(double v) {
        // Whole numbers print without a fraction, so 25.0 gives "25" and 12.5 stays "12.5".
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = UiKit.applyRenderingHints((Graphics2D) g.create());
        int w = getWidth();
        g2.translate(MARGIN, 0);

        int trackWidth = w - 2 * MARGIN;
        int trackY = top;
        int trackX = 0;
        // The thumb-centre span plus TRACK_HEIGHT: with width 242 the rail is 209 px, starting 5
        // px before the leftmost thumb centre and ending 4 px after the rightmost.
        int railLen = trackWidth - THUMB_SIZE + TRACK_HEIGHT;

        // groove: outer shade, border gradient, then the inner face
        g2.setColor(UiKit.TRANSLUCENT_WHITE);
        g2.fill(UiKit.roundedRect(trackX, trackY, railLen, TRACK_HEIGHT + 1, TRACK_HEIGHT / 2.0));
        g2.setPaint(new GradientPaint(0, trackY, new Color(0xBFBFBF),
                0, trackY + TRACK_HEIGHT, new Color(0xD1D1D1)));
        g2.fill(UiKit.roundedRect(trackX, trackY, railLen, TRACK_HEIGHT, TRACK_HEIGHT / 2.0));
        g2.setPaint(new LinearGradientPaint(0, trackY + 1, 0, trackY + TRACK_HEIGHT - 1,
                new float[] {0f, 0.33f, 0.66f, 1f},
                new Color[] {new Color(0xE9E9E9), Color.WHITE,
                        new Color(0xF2F2F2), new Color(0xE0E0E0)}));
        g2.fill(UiKit.roundedRect(trackX + 1, trackY + 1, railLen - 2, TRACK_HEIGHT - 2, (TRACK_HEIGHT - 2) / 2.0));

        // major and minor tick marks
        if (showTicks) {
            g2.setColor(UiKit.GRAY_HOVER);
            // Range 100 with step 25 gives 4 intervals and 5 major ticks; minor ticks are drawn
            // only while i is below that count, so none follow the last major.
            int majorTicks = (int) Math.round((max - min) / step);
            for (int i = 0; i <= majorTicks; i++) {
                double major = min + i * step;
                g2.fill(new Rectangle2D.Double(xForValue(major) - 0.5, trackY + TRACK_HEIGHT + 2, 1, THUMB_SIZE - 4));

                for (int j = 1; j <= ticks && i < majorTicks; j++) {
                    double minor = major + j * step / (ticks + 1);
                    g2.fill(new Rectangle2D.Double(xForValue(minor) - 0.5, trackY + TRACK_HEIGHT + 3, 1, THUMB_SIZE - 7));
                }
            }
        }

        // number labels at every major tick, centred on the tick position
        g2.setFont(UiKit.getSystemFont());
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Labels sit 30 px below the groove top, 5 px lower when ticks are shown.
        int labelY = trackY + 30 + (showTicks ? 5 : 0);
        int majorTicks = (int) Math.round((max - min) / step);
        for (int i = 0; i <= majorTicks; i++) {
            double major = min + i * step;
            String text = labelFormat.apply(major);
            if (text == null || text.isEmpty()) {
                continue;
            }
            float textWidth = UiKit.measureWidth(g2, g2.getFont(), text);
            g2.setColor(TICK_COLOR);
            g2.drawString(text, Math.round(xForValue(major) - textWidth / 2.0f), labelY);
        }

        // thumb: soft shadow, focus ring, then the knob
        double cx = xForValue(value);
        // cy is the thumb's top edge, half a pixel above the groove top.
        double cy = trackY - 0.5;
        g2.setColor(new Color(0, 0, 0, 10));
        // Three faint ovals, each 1 px larger per step and shifted down by THUMB_SIZE / 5, overlap
        // so the shadow darkens toward the knob.
        for (int i = 3; i >= 1; i--) {
            g2.fillOval((int) Math.round(cx - THUMB_SIZE / 2.0 - i), (int) Math.round(cy + THUMB_SIZE / 5.0 - i),
                    THUMB_SIZE + 2 * i, THUMB_SIZE + 2 * i);
        }
        if (isFocusOwner()) {
            g2.setColor(UiKit.CYAN_ACCENT);
            // One pixel larger than the knob on every side, so it shows as a ring.
            g2.fill(new Ellipse2D.Double(cx - THUMB_SIZE / 2.0 - 1, cy - 1, THUMB_SIZE + 2, THUMB_SIZE + 2));
        }
        g2.setPaint(new GradientPaint(0, (float) cy, new Color(0xA6A6A6), 0, (float) (cy + THUMB_SIZE), new Color(0x9B9B9B)));
        g2.fill(new Ellipse2D.Double(cx - THUMB_SIZE / 2.0, cy, THUMB_SIZE, THUMB_SIZE));
        // Inner face inset by one pixel, leaving the darker gradient as a rim.
        g2.setPaint(new GradientPaint(0, (float) cy + 1, new Color(0xF3F3F3), 0, (float) (cy + THUMB_SIZE - 1), new Color(0xDCDCDC)));
        g2.fill(new Ellipse2D.Double(cx - THUMB_SIZE / 2.0 + 1, cy + 1, THUMB_SIZE - 2, THUMB_SIZE - 2));

        g2.dispose();
    }
}

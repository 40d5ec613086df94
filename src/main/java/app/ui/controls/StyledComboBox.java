/*
 * A combo box whose face is painted entirely by paintFrame. ComboUI removes the arrow button and
 * calls paintFrame, which draws the frame, a drawn arrow, and the current value formatted by
 * itemFormatter. The box can show a value that is not in the model: setValue keeps it in
 * pendingValue with no selection, getValue falls back to it, and the item listener clears it once
 * a real item is selected. A mouse listener tracks hover for the background gradient, and the
 * popup is narrowed to the visible frame.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

import app.ui.UiKit;

public class StyledComboBox<T> extends JComboBox<T> implements Padded {
    private boolean hovered;
    private T pendingValue;
    /**
     * Shared by the face and the list renderer, so both show the same text.
     */
    private Function<T, String> itemFormatter = String::valueOf;

    public StyledComboBox(List<T> options) {
        super(new DefaultComboBoxModel<>(new Vector<>(options)));
        setUI(new ComboUI());
        setFont(UiKit.defaultFont());
        setOpaque(false);
        setBorder(null);
        setMaximumRowCount(10);
        setRenderer(new ComboRenderer());
        // Starts with no selection, so the face shows no text and getValue returns null until a
        // value is set.
        setSelectedIndex(-1);
        // Only SELECTED events clear the pending value. The DESELECTED event from
        // setSelectedIndex(-1) leaves it alone.
        addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                pendingValue = null;
            }
        });
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent event) {
                hovered = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent event) {
                hovered = false;
                repaint();
            }
        });
    }

    public StyledComboBox<T> setItemFormatter(Function<T, String> formatter) {
        itemFormatter = formatter;
        repaint();
        return this;
    }

    String formatItem(Object item) {
        // A null item becomes an empty string, so the formatter never receives null.
        return item == null ? "" : itemFormatter.apply((T) item);
    }

    // Values missing from the model are kept aside and still shown as the current value.
    public void setValue(T value) {
        DefaultComboBoxModel<T> model = (DefaultComboBoxModel<T>) getModel();

        // getIndexOf compares with equals, so an equal copy of a model item is selected normally.
        if (model.getIndexOf(value) >= 0) {
            setSelectedItem(value);
            pendingValue = null;
        } else {
            // The selection is cleared before pendingValue is assigned, so the pending value is
            // what getValue returns.
            setSelectedIndex(-1);
            pendingValue = value;
            repaint();
        }
    }

    public T getValue() {
        T selected = (T) getSelectedItem();
        // A real selection takes precedence over the pending value.
        return selected != null ? selected : pendingValue;
    }

    @Override
    public Insets getPadding() {
        return new Insets(2, 2, 2, 2);
    }

    @Override
    public boolean contains(int x, int y) {
        Insets padding = getPadding();
        return x >= padding.left && y >= padding.top
                && x < getWidth() - padding.right && y < getHeight() - padding.bottom;
    }

    private void paintFrame(Graphics2D graphics) {
        Insets padding = getPadding();
        int left = padding.left;
        int top = padding.top;
        int width = getWidth() - padding.left - padding.right;
        int height = getHeight() - padding.top - padding.bottom;
        boolean popupVisible = isPopupVisible();

        // An open popup keeps the cyan focus ring even when the box lacks focus. The ring reaches
        // 1.4 px into the 2 px padding.
        if (isFocusOwner() || popupVisible) {
            graphics.setColor(UiKit.CYAN_TRANSLUCENT);
            graphics.fill(UiKit.roundedRect(left - 1.4, top - 1.4, width + 2.8, height + 2.8, 4));
            graphics.setColor(UiKit.CYAN_ACCENT);
            graphics.fill(UiKit.roundedRect(left - 0.2, top - 0.2, width + 0.4, height + 0.4, 3));
            graphics.setPaint(createBackgroundPaint(top + 1, height - 2, popupVisible));
            graphics.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 2));
        } else {
            // Resting look, from back to front: a translucent white shape one row lower as a
            // bottom highlight, a gray border, a gradient ring, then the inner background.
            graphics.setColor(UiKit.TRANSLUCENT_WHITE);
            graphics.fill(UiKit.roundedRect(left, top, width, height + 1, 3));
            graphics.setColor(UiKit.GRAY_MID);
            graphics.fill(UiKit.roundedRect(left, top, width, height, 3));
            graphics.setPaint(UiKit.secondaryGradient(top + 1, height - 2));
            graphics.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 2));
            graphics.setPaint(createBackgroundPaint(top + 2, height - 4, false));
            graphics.fill(UiKit.roundedRect(left + 2, top + 2, width - 4, height - 4, 1));
        }

        // right is the last visible pixel column. The arrow spans right-23 to right-11, with its
        // tip at right-17, 6 px down.
        int right = left + width - 1;

        // Drop-down arrow with a light highlight one pixel below it
        graphics.setColor(Color.WHITE);
        // The white copy sits 1 px lower and is drawn first, so the dark arrow covers all of it
        // except a bottom highlight.
        graphics.fillPolygon(new Polygon(
                new int[]{right - 23, right - 11, right - 17},
                new int[]{top + 12, top + 12, top + 18},
                3));

        graphics.setColor(UiKit.GRAY_DARKER);
        graphics.fillPolygon(new Polygon(
                new int[]{right - 23, right - 11, right - 17},
                new int[]{top + 11, top + 11, top + 17},
                3));

        Object selected = getValue();

        if (selected != null) {
            String text = formatItem(selected);
            // Reserves the 12 px left inset plus 30 px for the arrow area. A 150 px face leaves
            // 108 px for the text.
            text = UiKit.truncateText(graphics, getFont(), text, width - 12 - 30);
            UiKit.drawText(graphics, text, getFont(), UiKit.GRAY_CHARCOAL,
                    left + 12, top, width - 12, height, SwingConstants.LEFT);
        }
    }

    private Paint createBackgroundPaint(double y, double height, boolean popupVisible) {
        // The open popup wins over hover, and hover wins over the default gradient.
        if (popupVisible) {
            return new GradientPaint(0, (float) y, new Color(0xE0E0E0), 0, (float) (y + height), new Color(0xCACACA));
        }
        if (hovered) {
            return new GradientPaint(0, (float) y, new Color(0xF7F7F7), 0, (float) (y + height), new Color(0xE1E1E1));
        }
        return UiKit.primaryGradient(y, height);
    }

    private final class ComboUI extends BasicComboBoxUI {
        @Override
        protected JButton createArrowButton() {
            // With no button created, the arrow exists only as the polygon drawn in paintFrame.
            return null;
        }

        @Override
        public void paint(Graphics graphics, JComponent component) {
            Graphics2D graphics2D = UiKit.applyRenderingHints((Graphics2D) graphics.create());
            // Replaces all default painting, including the current value display.
            paintFrame(graphics2D);
            graphics2D.dispose();
        }

        @Override
        protected ComboPopup createPopup() {
            BasicComboPopup popup = new BasicComboPopup(comboBox) {
                @Override
                protected Rectangle computePopupBounds(int x, int y, int width, int height) {
                    Insets padding = StyledComboBox.this.getPadding();
                    // Shifts the popup right by the left padding, narrows it by both side insets,
                    // and raises it by the bottom padding less one. With 2 px padding, that is 2
                    // right, 4 narrower and 1 up.
                    return super.computePopupBounds(x + padding.left, y - padding.bottom + 1,
                            width - padding.left - padding.right, height);
                }
            };
            popup.setBorder(BorderFactory.createLineBorder(UiKit.GRAY_SILVER));
            return popup;
        }
    }

    private final class ComboRenderer extends DefaultListCellRenderer {
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                      boolean selected, boolean focused) {
            // Passes false for focus, so the default renderer adds no focus border.
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, selected, false);
            // A single space rather than empty text, so a null row keeps a text line's height.
            label.setText(value == null ? " " : formatItem(value));
            label.setFont(UiKit.defaultFont());
            label.setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
            label.setBackground(selected ? UiKit.BLUE_ACCENT : Color.WHITE);
            label.setForeground(selected ? Color.WHITE : UiKit.GRAY_CHARCOAL);
            return label;
        }
    }
}

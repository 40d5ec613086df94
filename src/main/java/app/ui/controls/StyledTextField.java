/*
 * Text and password fields that share one static painting path. styleField sets colors, font and
 * an empty border that places the text inside the painted frame. paintBackground draws a focus
 * ring or resting frame, plus the hint while the field is empty and unfocused; Swing's own text
 * painting then runs on top. bindListener passes the full text to a callback on every document
 * change.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import app.ui.UiKit;

public class StyledTextField extends JTextField implements Padded {
    private String hint = "";
    /**
     * A fixed 2 px margin shared by both field classes. paintBackground reads it directly.
     */
    private static final Insets PADDING = new Insets(2, 2, 2, 2);

    public StyledTextField(String text) {
        super(text);
        styleField(this);
    }

    public StyledTextField setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public StyledTextField centerText() {
        setHorizontalAlignment(SwingConstants.CENTER);
        return this;
    }

    public StyledTextField onTextChange(Consumer<String> listener) {
        bindListener(this, listener);
        return this;
    }

    @Override
    public Insets getPadding() {
        return PADDING;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Background first, then super paints the text and caret on top. Because the field is not
        // opaque, super does not fill over the background.
        paintBackground((Graphics2D) graphics, this, hint);
        super.paintComponent(graphics);
    }

    @Override
    public boolean contains(int x, int y) {
        Insets padding = getPadding();
        return x >= padding.left && y >= padding.top
                && x < getWidth() - padding.right && y < getHeight() - padding.bottom;
    }

    private static void styleField(JTextComponent field) {
        field.setFont(UiKit.defaultFont());
        field.setOpaque(false);
        field.setForeground(Color.BLACK);
        field.setCaretColor(Color.BLACK);
        field.setSelectionColor(UiKit.BLUE_ACCENT);
        field.setSelectedTextColor(Color.WHITE);
        // Each side is the 2 px padding plus an inner gap, so text starts 14 px from the left edge
        // and 8 px from the top.
        field.setBorder(BorderFactory.createEmptyBorder(
                2 + 6,
                2 + 12,
                2 + 6,
                2 + 9));
        // The focus ring is painted by the field itself, so repaint on focus changes
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent event) {
                field.repaint();
            }

            @Override
            public void focusLost(FocusEvent event) {
                field.repaint();
            }
        });
    }

    private static void bindListener(JTextComponent field, Consumer<String> listener) {
        // Each callback sends the whole current text. A replace such as setText on non-empty text
        // arrives as a remove followed by an insert, so the listener can see an intermediate
        // value.
        field.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent event) {
                listener.accept(field.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent event) {
                listener.accept(field.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent event) {
                listener.accept(field.getText());
            }
        });
    }

    private static void paintBackground(Graphics2D source, JTextComponent field, String hint) {
        Graphics2D graphics2D = UiKit.applyRenderingHints((Graphics2D) source.create());
        Insets padding = PADDING;
        int left = padding.left;
        int top = padding.top;
        int width = field.getWidth() - padding.left - padding.right;
        int height = field.getHeight() - padding.top - padding.bottom;
        boolean focused = field.isFocusOwner();

        if (focused) {
            graphics2D.setColor(UiKit.CYAN_TRANSLUCENT);
            // The ring reaches 1.4 px into the 2 px padding.
            graphics2D.fill(UiKit.roundedRect(left - 1.4, top - 1.4, width + 2.8, height + 2.8, 4));
            graphics2D.setColor(UiKit.CYAN_ACCENT);
            graphics2D.fill(UiKit.roundedRect(left - 0.2, top - 0.2, width + 0.4, height + 0.4, 3));
            graphics2D.setColor(Color.WHITE);
            graphics2D.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 2));
            // The gradient is acyclic: it fades from top+3 to top+8 and stays white below that,
            // which gives a shaded top inner edge.
            graphics2D.setPaint(new GradientPaint(0, top + 3, new Color(0xE8E8E8), 0, top + 8, Color.WHITE));
            graphics2D.fill(new Rectangle(left + 3, top + 3, width - 6, height - 6));
        } else {
            // Resting look: a gradient border with a face whose top 5 px fade to white.
            graphics2D.setPaint(new GradientPaint(0, top, new Color(0xBABABA), 0, top + height, new Color(0xCFCFCF)));
            graphics2D.fill(UiKit.roundedRect(left, top, width, height, 3));
            graphics2D.setPaint(new GradientPaint(0, top + 1, new Color(0xE8E8E8), 0, top + 6, Color.WHITE));
            graphics2D.fill(UiKit.roundedRect(left + 1, top + 1, width - 2, height - 2, 2));
        }

        // The hint is shown only while the field is empty and unfocused
        if (!focused && field.getDocument().getLength() == 0 && hint != null && !hint.isEmpty()) {
            Font font = UiKit.defaultFont();
            // JPasswordField is a JTextField, so centerText centers the hint in both classes.
            int alignment = field instanceof JTextField textField && textField.getHorizontalAlignment() == SwingConstants.CENTER
                    ? SwingConstants.CENTER : SwingConstants.LEFT;
            // For a 200 x 40 field, the inner area is 196 x 36, and the hint box starts at x 12.5
            // and y 8, 175 px wide and 24 px tall.
            UiKit.drawText(graphics2D, hint, font, UiKit.GRAY_HINT,
                    left + 3 + 7.5f, top + 6, width - 3 - 18, height - 12, alignment);
        }

        // Releases the copy made by create().
        graphics2D.dispose();
    }

    /**
     * A password variant that uses the same styling, padding and painting as StyledTextField.
     */
    public static final class StyledPasswordField extends JPasswordField implements Padded {
        private String hint = "";

        public StyledPasswordField() {
            styleField(this);
            // Runs after styleField, so this font replaces the default font set there.
            setFont(new Font(Font.DIALOG, Font.PLAIN, 18));
            // Sets the character drawn in place of each typed character.
            setEchoChar('\u25CF');
        }

        public StyledPasswordField setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public StyledPasswordField centerText() {
            setHorizontalAlignment(SwingConstants.CENTER);
            return this;
        }

        @Override
        public Insets getPadding() {
            return PADDING;
        }

        @Override
        protected void paintComponent(Graphics graphics) {
            paintBackground((Graphics2D) graphics, this, hint);
            super.paintComponent(graphics);
        }
    }
}

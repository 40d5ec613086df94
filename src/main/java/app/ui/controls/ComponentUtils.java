/*
 * Static helpers for laying out padded controls and limiting text input. addPadded places a
 * component so that its visible area, without padding, lands on the given rectangle. limitDigits
 * installs a document filter that strips non-digits and trims input to a maximum length.
 */
package app.ui.controls;

import java.awt.Container;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    // Widens the bounds by the component's padding so its visible area matches the given rectangle.
    public static <T extends JComponent> T addPadded(Container parent, T component, int x, int y, int width, int height) {
        // Components that are not Padded get zero insets, so their bounds equal the rectangle.
        // With padding (1,1,2,1) and rectangle (10,20,100,30), the bounds become (9,19,102,33).
        Insets padding = component instanceof Padded padded ? padded.getPadding() : new Insets(0, 0, 0, 0);
        component.setBounds(x - padding.left, y - padding.top, width + padding.left + padding.right, height + padding.top + padding.bottom);
        // Index 0 puts the component in front of children added earlier.
        parent.add(component, 0);
        return component;
    }

    // Accepts only digits, up to the given total count.
    public static void limitDigits(JTextComponent component, int digits) {
        ((AbstractDocument) component.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass filterBypass, int offset, String string, AttributeSet attrs) throws BadLocationException {
                // Inserts go through replace with length 0, so both paths share one filter.
                replace(filterBypass, offset, 0, string, attrs);
            }

            @Override
            public void replace(FilterBypass filterBypass, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
                String cleaned = text == null ? "" : text.replaceAll("\\D", "");
                // Room left after the replaced range is removed. With 4 digits, document "123",
                // and replacing 1 character with "ab56": cleaned is "56" and allowed = 4-(3-1) =
                // 2. A negative result is clamped to 0, so the range is still removed but nothing
                // is inserted.
                int allowed = digits - (filterBypass.getDocument().getLength() - length);

                if (cleaned.length() > allowed) {
                    cleaned = cleaned.substring(0, Math.max(0, allowed));
                }

                super.replace(filterBypass, offset, length, cleaned, attrs);
            }
        });
    }
}

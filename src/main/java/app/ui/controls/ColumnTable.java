/*
 * Shows a list of rows as a fixed-column grid with a painted header above a vertically scrolling
 * body. ColumnTable paints its border and header itself and places a JScrollPane below the header
 * whose view is the inner RowPanel, which paints row stripes, dividers and cell text and holds one
 * button per row for each column with a click handler. A row's height comes from the most lines
 * any text column yields for it, and rowOffsets turns those heights into cumulative tops shared by
 * layout, painting, preferred size and hit testing. setRows replaces the data and clears the
 * selection, setBounds sizes the scroll pane, and both rebuild the buttons.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.Scrollable;
import javax.swing.plaf.basic.BasicScrollBarUI;

import app.ui.UiKit;

public class ColumnTable<T> extends JComponent {
    /**
     * Height reserved at the top for header cells; setBounds starts the scroll pane just below it.
     */
    private static final int HEADER_HEIGHT = 36;
    /**
     * Rows with two or more lines use ceil(7 + lines * 17.5) instead, so two lines give 42 and
     * three give 60.
     */
    private static final double MIN_ROW_HEIGHT = 35.4; // height of a single-line row
    private static final int FILLER_ROW_HEIGHT = 24; // empty rows painted below the last row
    /**
     * Used only to centre buttons vertically; the bounds themselves use a 27 px face. In a 35.4 px
     * row at top 0, baseY is floor((35.4 - 1 - 27.4) / 2) = 3.
     */
    private static final double CELL_BUTTON_HEIGHT = 27.400;
    /**
     * Face width of icon buttons in fixed-width button columns; auto-fit columns use the column
     * width less 12 instead.
     */
    private static final int BUTTON_WIDTH = 39;

    /**
     * No click handler, so layoutRows adds no button; the function's text is split on newlines and
     * drawn centred in the cell.
     */
    public static <T> Column<T> textColumn(String title, int width, Function<T, String> textFunction) {
        return new Column<>(title, width, textFunction, null, 0, null);
    }

    /**
     * Each row gets a BUTTON_WIDTH-wide button whose setIcon call receives buttonText with
     * buttonWidth for both dimensions; onClick receives that row's object.
     */
    public static <T> Column<T> buttonColumn(String title, int width, String buttonText, int buttonWidth, Consumer<T> onClick) {
        return new Column<>(title, width, null, buttonText, buttonWidth, onClick);
    }

    /**
     * A buttonWidth of -1 marks auto-fit: the button shows buttonText as its label and is 12 px
     * narrower than the column.
     */
    public static <T> Column<T> autoButtonColumn(String title, int width, String buttonText, Consumer<T> onClick) {
        return new Column<>(title, width, null, buttonText, -1, onClick);
    }

    /**
     * The scroll pane's view. It uses a null layout so buttons keep the absolute bounds layoutRows
     * gives them, and it implements Scrollable so it follows the viewport's width and fills its
     * height.
     */
    private final class RowPanel extends JPanel implements Scrollable{
        RowPanel() {
            setLayout(null);
            setOpaque(true);
            setBackground(Color.WHITE);
        }
        /**
         * Discards every child and builds a fresh button for each row and button column on every
         * call, so listeners added by earlier calls go away with their buttons.
         */
        void layoutRows() {
            removeAll();
            double[] offsets = rowOffsets();
            for (int r = 0; r < rows.size(); r++) {
                T row = rows.get(r);
                double top = offsets[r];
                double height = offsets[r + 1] - offsets[r];
                for (int c = 0; c < columns.size(); c++) {
                    Column<T> col = columns.get(c);
                    if (col.onClick != null) {
                        // Only autoButtonColumn passes a negative width.
                        boolean autoFit = col.buttonWidth < 0;
                        StyledButton button = autoFit
                            ? new StyledButton(col.buttonText, StyledButton.ButtonStyle.DEFAULT)
                            : new StyledButton("", StyledButton.ButtonStyle.DEFAULT).setIcon(col.buttonText, col.buttonWidth, col.buttonWidth).setIconYOffset(1);
                        int width = autoFit ? col.width - 12 : BUTTON_WIDTH;
                        // Centres the face in the column: a 60 px column at offset 100 with a 39
                        // px face gives 100 + round(10.5) = 111.
                        int baseX = columnOffset(c) + (int) Math.round((col.width - width) / 2.0);
                        // centred vertically in the row, above its one-pixel divider
                        int baseY = (int) Math.floor(top + (height - 1.0 - CELL_BUTTON_HEIGHT) / 2.0);

                        // Padding lies outside the visible face, so bounds are widened by it and
                        // shifted back by its left and top parts, leaving the face at baseX,
                        // baseY.
                        Insets pad = button.getPadding();
                        int x = baseX - pad.left;
                        int y = baseY - pad.top;
                        int w = width + pad.left + pad.right;
                        int h = 27 + pad.top + pad.bottom;
                        button.setBounds(x, y, w, h);
                        // The lambda captures the row object rather than its index, so a click
                        // reports the row the button was built for.
                        button.addActionListener(e -> col.onClick.accept(row));
                        add(button);
                    }
                }
            }
            revalidate();
            repaint();
        }

        @Override
        public Dimension getPreferredSize() {
            // viewport width, total height of all rows
            double[] offsets = rowOffsets();
            // With no rows the height is 0, so the panel is stretched to the viewport and filled
            // by filler stripes.
            return new Dimension(scrollPane.getViewport().getWidth(), (int) Math.round(offsets[rows.size()]));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = UiKit.applyRenderingHints((Graphics2D) g.create());
            int w = getWidth();
            double[] offsets = rowOffsets();
            boolean focused = isFocusOwner();

            for (int r = 0; r < rows.size(); r++) {
                // Each row's top and bottom are rounded separately from the cumulative offsets, so
                // fractional heights don't drift: offsets 0, 35.4, 70.8, 106.2 round to 0, 35, 71,
                // 106, giving rows of 35, 36 and 35 px.
                int y0 = (int) Math.round(offsets[r]);
                int yEnd = (int) Math.round(offsets[r + 1]);
                int rowH = yEnd - y0;
                Color bg;
                if (r == selectedRow) {
                    // accent colour with white text when the table has focus; a gray
                    // highlight with black text when it does not
                    bg = focused ? UiKit.BLUE_ACCENT : UiKit.GRAY_LIGHT_ALT;
                } else {
                    // Stripes count from the first data row: even rows are white, odd rows are
                    // smoke.
                    bg = (r % 2 == 0) ? Color.WHITE : UiKit.WHITE_SMOKE;
                }
                paintRowBackground(g2, y0, rowH, w, bg);
                Color textColor = (r == selectedRow && focused) ? Color.WHITE : Color.BLACK;

                for (int c = 0; c < columns.size(); c++) {
                    Column<T> col = columns.get(c);
                    if (col.textFunction == null) {
                        continue; // button columns render via their child components
                    }
                    // Centring uses the unrounded height while the top is the rounded y0.
                    double cellHeight = offsets[r + 1] - offsets[r];
                    paintCellText(g2, col.textFunction.apply(rows.get(r)),
                            columnOffset(c), col.width, y0, cellHeight, textColor);
                }
            }
            // keep painting alternating rows until we hit the bottom of the component
            int y0 = (int) Math.round(offsets[rows.size()]);
            // The stripe index continues from the row count so the alternation carries on unbroken
            // below the last row; filler stripes are always 24 px, and the last one is clipped at
            // the bottom.
            int index = rows.size();
            while (y0 < getHeight()) {
                paintRowBackground(g2, y0, FILLER_ROW_HEIGHT, w, (index++ % 2 == 0) ? Color.WHITE : UiKit.WHITE_SMOKE);
                y0 += FILLER_ROW_HEIGHT;
            }
            g2.dispose();
        }

        /**
         * Each line is cut to the cell width less 3 px per side, and all lines share one x so the
         * block is centred by its widest line. Vertically the block is centred assuming about 17
         * px per line, lines are drawn 18 px apart, and 11.99 shifts to the first baseline: one
         * line in a 35.4 px row at y0 0 has baseline floor(3 + 6.205 + 11.99) = 21.
         */
        private void paintCellText(Graphics2D g, String text, int x, int w, int y0, double cellHeight, Color color) {
            Font font = UiKit.defaultFont();
            // Splitting with limit -1 keeps trailing empty lines, and null counts as one line,
            // matching how rowHeight counts lines.
            String[] lines = text == null ? new String[] { "" }: text.split("\n", -1);
            float maxW = 0;
            for (int i = 0; i < lines.length; i++) {
                String truncated = UiKit.truncateText(g, font, lines[i], w - 6);
                lines[i] = truncated;
                float lineW = UiKit.measureWidth(g, font, truncated);
                maxW = Math.max(maxW, lineW);
            }
            float textX = Math.round(x + 3 + (w - 6 - maxW) / 2f);
            int textY = (int) Math.floor(y0 + 3 + (cellHeight - 6 - lines.length * 16.99) / 2.0 + 11.990);
            g.setFont(font);
            g.setColor(color);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], textX, textY + i * 18);
            }
        }

        /**
         * Fills the row, draws a 1 px divider on its last pixel row, and a 1 px vertical line at
         * each column's right edge; past the last column only the fill and divider appear.
         */
        private void paintRowBackground(Graphics2D g2, int tableLocalTop, int rowHeight, int width, Color bg) {
            int x = 0;
            g2.setColor(bg);
            g2.fillRect(0, tableLocalTop, width, rowHeight);
            g2.setColor(UiKit.ROW_DIVIDER);
            g2.fillRect(0, tableLocalTop + rowHeight - 1, width, 1);
            for (Column<T> col : columns) {
                x += col.width;
                g2.fillRect(x - 1, tableLocalTop, 1, rowHeight);
            }
        }

        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            // 18 px per step, the same unit the constructor sets on the vertical scroll bar.
            return 3 * 6;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            // One block step scrolls a full visible height.
            return visibleRect.height;
        }

        @Override
        public boolean getScrollableTracksViewportWidth() {
            // Keeps the body exactly as wide as the viewport, matching getPreferredSize; the
            // horizontal scroll bar is never shown.
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            // fill the viewport height when the rows are shorter than it
            return getParent() != null && getPreferredSize().height < getParent().getHeight();
        }
    }
    
    /**
     * Immutable column description. The factories set either textFunction or onClick, never both:
     * text columns draw text and set row heights, button columns get buttons and are skipped by
     * both.
     */
    public static final class Column<T> {
        private final String title;
        private final int width;
        private final Function<T, String> textFunction;
        private final String buttonText;
        private final int buttonWidth;
        private final Consumer<T> onClick;

        private Column(String title, int width, Function<T, String> textFunction, String buttonText, int buttonWidth, Consumer<T> onClick) {
            this.title = title;
            this.width = width;
            this.textFunction = textFunction;
            this.buttonText = buttonText;
            this.buttonWidth = buttonWidth;
            this.onClick = onClick;
        }
    }

    private final List<Column<T>> columns;
    private final RowPanel body = new RowPanel(); // container for cell components
    private final JScrollPane scrollPane;
    /**
     * A private copy made by setRows, so later changes to the caller's list don't reach the table.
     */
    private List<T> rows = new ArrayList<>();
    /**
     * Index into rows; setRows resets it because indices no longer match the new data.
     */
    private int selectedRow = -1; // -1 = no explicit selection

    @SafeVarargs
    public ColumnTable(Column<T> ... cols) {
        // List.of fixes the column set and rejects null entries.
        columns = List.of(cols);
        setLayout(null);
        // Only vertical scrolling; the scroll pane gets no size here, because the table uses a
        // null layout and setBounds places it.
        scrollPane = new JScrollPane(body, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setBackground(Color.WHITE);
        JScrollBar vBar = scrollPane.getVerticalScrollBar();
        vBar.setUI(new FlatScrollBarUI());
        vBar.setPreferredSize(new Dimension(12, 0));
        vBar.setUnitIncrement(18);
        add(scrollPane);

        // focusable; a click selects the row under the cursor
        body.setFocusable(true);
        // The selected row's colours depend on focus, so each focus change repaints the body.
        body.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                body.repaint();
            }
            @Override
            public void focusLost(FocusEvent e) {
                body.repaint();
            }
        });
        body.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Requests focus before selecting so the row can take the focused colours.
                body.requestFocusInWindow();
                int row = rowAt(e.getY());
                // rowAt returns Integer.MAX_VALUE for a press below the last row, which becomes
                // -1, so clicking empty space clears the selection.
                selectedRow = row < rows.size() ? row : -1;
                body.repaint();
            }
        });
    }

    /**
     * Copies the list, drops the selection and rebuilds the buttons for the new rows.
     */
    public void setRows(List<T> list) {
        rows = new ArrayList<>(list);
        selectedRow = -1;
        body.layoutRows();
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // the JScrollPane fills the panel, inset by the border(1 px) and the header
        scrollPane.setBounds(1, 1 + HEADER_HEIGHT, w - 2, h - 1 - 1 - HEADER_HEIGHT);
        body.layoutRows();
    }

    /**
     * Takes the largest line count over all text columns; null text counts as one line, and rows
     * without text columns use the one-line height.
     */
    private double rowHeight(T row) {
        int lines = 1;
        for (Column<T> col : columns) {
            if (col.textFunction != null) {
                String text = col.textFunction.apply(row);
                lines = Math.max(lines, text == null ? 1 : text.split("\n", -1).length);
            }
        }
        return lines <= 1 ? MIN_ROW_HEIGHT : Math.ceil(7 + lines * 17.5);
    }

    /**
     * Holds one more entry than there are rows: entry 0 is 0 and row r spans entries r to r + 1,
     * so the last entry is the total height. Every call re-evaluates each text function.
     */
    private double[] rowOffsets() {
        double[] y = new double[rows.size() + 1];
        for (int r = 0; r < rows.size(); r++) {
            y[r + 1] = y[r] + rowHeight(rows.get(r));
        }
        return y;
    }

    /**
     * Compares against rounded bounds, exactly as paintComponent does, so a press lands on the row
     * drawn under it. A y past the last row gives Integer.MAX_VALUE.
     */
    private int rowAt(int y) {
        double[] offsets = rowOffsets();
        for (int r = 0; r < rows.size(); r++) {
            if (y >= Math.round(offsets[r]) && y < Math.round(offsets[r + 1])) {
                return r;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Sums the widths of the columns before the index, so index 0 gives 0.
     */
    private int columnOffset(int index) {
        int x = 0;
        for (int i = 0; i < index; i++) {
            x += columns.get(i).width;
        }
        return x;
    }

    /**
     * Paints only the border and header; the scroll pane child paints the body over the area below
     * the header.
     */
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = UiKit.applyRenderingHints((Graphics2D)g.create());
        int w = getWidth();
        int h = getHeight();

        // one-pixel border
        g2.setColor(UiKit.GRAY_SILVER);
        g2.fillRect(0, 0, w, h);
        g2.setColor(Color.WHITE);
        g2.fillRect(1, 1, w - 2, h - 2);

        // header: one cell per column, plus a spacer cell for any gap
        // between the columns and the border
        int x = 1;
        int y = 1;
        for (Column<T> col : columns) {
            paintHeaderCell(g2, col.title, x, y, col.width, HEADER_HEIGHT);
            x += col.width;
        }
        // Fills any width left right of the last column with an empty header cell; columns wider
        // than the table are just clipped.
        if (x < w - 1) {
            paintHeaderCell(g2, "", x, y, w - 1 - x, HEADER_HEIGHT);
        }
        g2.dispose();
    }

    /**
     * Three nested fills make a 1 px silver edge, a secondary gradient band and a primary gradient
     * face one pixel further in; the title is cut to fit 3 px inside each side.
     */
    private void paintHeaderCell(Graphics2D g2, String title, int x, int y, int w, int h) {
        g2.setColor(UiKit.GRAY_SILVER); // one-pixel right and bottom edge
        g2.fillRect(x, y, w, h);
        g2.setPaint(UiKit.secondaryGradient(y, h - 1));
        g2.fillRect(x, y, w - 1, h - 1);
        g2.setPaint(UiKit.primaryGradient(y + 1, h - 3));
        g2.fillRect(x + 1, y + 1, w - 3, h - 3);
        String label = UiKit.truncateText(g2, UiKit.defaultFont(), title, w - 6);
        UiKit.drawText(g2, label, UiKit.defaultFont(), UiKit.GRAY_CHARCOAL, x + 3, y, w - 6, h, 0);
    }

    /**
     * Replaces the arrow buttons with zero-size buttons so the track takes the whole bar, and
     * paints a flat track with a rounded gradient thumb.
     */
    private static final class FlatScrollBarUI extends BasicScrollBarUI {
        @Override
        protected JButton createDecreaseButton(int orientation) {
            return createHiddenButton();
        }

        @Override
        protected JButton createIncreaseButton(int orientation) {
            return createHiddenButton();
        }

        private static JButton createHiddenButton() {
            JButton button = new JButton();
            button.setPreferredSize(new Dimension(0, 0));
            button.setMinimumSize(new Dimension(0, 0));
            button.setMaximumSize(new Dimension(0, 0));
            return button;
        }

        @Override
        protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
            g.setColor(UiKit.GRAY_PALE);
            g.fillRect(trackBounds.x, trackBounds.y, trackBounds.width, trackBounds.height);
        }

        @Override
        protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
            // Skips painting when the thumb has no area.
            if (thumbBounds.isEmpty()) {
                return;
            }
            Graphics2D g2 = UiKit.applyRenderingHints((Graphics2D) g.create());
            // outer rounded rectangle, then a horizontal gradient face inset by one pixel
            g2.setColor(UiKit.GRAY_MID);
            g2.fill(UiKit.roundedRect(thumbBounds.x + 2, thumbBounds.y + 1,
                    thumbBounds.width - 4, thumbBounds.height - 2, 4.0));
            g2.setPaint(new GradientPaint(thumbBounds.x, 0, UiKit.GRADIENT_TOP_LIGHT,
                    thumbBounds.x + thumbBounds.width, 0, UiKit.GRADIENT_BOTTOM_LIGHT));
            g2.fill(UiKit.roundedRect(thumbBounds.x + 3, thumbBounds.y + 2,
                    thumbBounds.width - 6, thumbBounds.height - 4, 3.0));
            g2.dispose();
        }
    }
}

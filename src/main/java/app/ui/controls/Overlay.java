/*
 * Paints its whole area black at the alpha given to the constructor (0 to 255), dimming whatever
 * lies beneath it.
 */
package app.ui.controls;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class Overlay extends JComponent {
    private final Color color;

    public Overlay(int alpha) {
        color = new Color(0, 0, 0, alpha);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(color);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

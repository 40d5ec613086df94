package uk.co.solrotix.mirage.client.ui.component.hover.tooltip;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.EdgeThumbButton;

public class TextTooltip extends TooltipHost {

    private final static Logger logger = LoggerFactory.getLogger(TextTooltip.class);

    private final Label label;

    public TextTooltip(String text, Skin skin, MirageClient client) {
        super(skin, "tooltip-pane", client);
        this.label = new Label(text, skin);
        // 10px padding between the label and the tooltip-pane background.
        this.table.add(this.label).pad(10);
    }

    /**
     * For a button on the given side of a panel. reposition already keeps the tooltip on the
     * stage side away from the button, so the side needs no handling of its own.
     */
    public TextTooltip(String text, EdgeThumbButton.Side side, Skin skin, MirageClient client) {
        this(text, skin, client);
    }

    public TextTooltip(String text, Color color, Skin skin, MirageClient client) {
        this(text, skin, client);

        // A null colour keeps the skin defaults for both the label and the background.
        if (color == null) {
            return;
        }

        this.setLabelColor(color);
        this.setTooltipColor(color);
    }

    public final void setText(String text) {
        this.label.setText(text);
        // Repacks and moves the tooltip so longer text still fits on stage; does nothing until a
        // target has been hovered.
        this.reposition();
    }

    public final void setLabelColor(Color color) {
        this.label.setColor(color);
    }

    public final void setTextColor(Color color) {
        this.setLabelColor(color);
    }

    /** Tints the tooltip's background pane, border included. */
    public final void setBorderColor(Color color) {
        this.setTooltipColor(color);
    }

    public final void setBackgroundColor(Color color) {
        this.setTooltipColor(color);
    }
}

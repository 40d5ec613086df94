/*
 * Shows experience progress as a yellow bar. A TimedEvent callback updates the bar with the ratio
 * of the current sequence value to the next one. On desktop a yellow tooltip also shows both
 * numbers and a whole percentage.
 */
package uk.co.solrotix.mirage.client.ui.component.progress;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.ui.component.hover.tooltip.TextTooltip;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.TimedEvent;

public final class ExperienceProgressBar extends MirageProgressBar {
    private TextTooltip label;

    public ExperienceProgressBar(final String style, final MirageClient client, final Skin skin) {
        super(skin, style);

        setBarColor(Color.YELLOW);

        if (client.getPlatformType() == Application.ApplicationType.Desktop) {
            label = new TextTooltip("", skin, client);
            label.setTextColor(Color.YELLOW);
            label.setBackgroundColor(Color.YELLOW);
            addListener(label);
        }

        client.getScreenManager().showScreen(TimedEvent.class, timedEvent -> {
            final long sequence = timedEvent.getSequence();
            final long nextSequence = timedEvent.getNextSequence();
            // For example, 1500 of 6000 sets 0.25. setValue caps the ratio at 1, so a positive
            // sequence over a next value of zero gives float infinity and a full bar.
            setValue((float) sequence / nextSequence);

            if (null != label) {
                // The cast truncates, so 2999 of 6000 shows 49% rather than 50%.
                label.setText(Settings.thousandsFormat.format(sequence) + " / " + Settings.thousandsFormat.format(nextSequence) + " (" + (long) ((float) sequence / nextSequence * 100f) + "%)");
            }
        });
    }
}

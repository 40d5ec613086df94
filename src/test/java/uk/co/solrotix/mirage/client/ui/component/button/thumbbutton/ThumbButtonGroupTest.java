package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * The hero slots of the hero selection page are stepped through with LEFT/RIGHT and TAB, which
 * the page hands to its ThumbButtonGroup.
 */
class ThumbButtonGroupTest {

    @Test
    void stepsThroughTheSlotsAndWrapsAround() {
        final MirageClient client = new MirageClient();
        final ThumbButton.ThumbButtonStyle style = new ThumbButton.ThumbButtonStyle();
        final ThumbButton first = new ThumbButton(style, client);
        final ThumbButton second = new ThumbButton(style, client);
        final ThumbButton third = new ThumbButton(style, client);
        final ThumbButtonGroup<ThumbButton> slots = new ThumbButtonGroup<>(first, second, third);

        slots.selectFirst();
        assertSame(first, slots.getSelected());
        assertTrue(first.isChecked());

        slots.selectNext();
        slots.selectNext();
        assertSame(third, slots.getSelected());
        slots.selectNext();
        assertSame(first, slots.getSelected());

        slots.selectPrevious();
        assertSame(third, slots.getSelected());
        assertTrue(third.isChecked());
        assertFalse(first.isChecked());
    }
}

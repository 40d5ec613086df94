package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.graphics.Color;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.client.MirageClient;

/**
 * The world map's zoom and reset buttons are disabled at their limits and enabled again when the map moves.
 */
class ThumbButtonTest {

    @Test
    void aButtonEnabledAgainGetsBackItsColour() {
        final ThumbButton button = new ThumbButton(new ThumbButton.ThumbButtonStyle(), new MirageClient());
        button.setNormalColor(Color.GREEN);
        button.setDisabled(true);
        button.setDisabled(false);
        assertEquals(Color.GREEN, button.getNormalColor());
    }
}

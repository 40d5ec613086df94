/*
 * Adds a PlayerStatus to a ThumbButton, passing the deactivated name and skin up to it, and fixes
 * the scale factor for every subclass.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.combat;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.ThumbButton;
import uk.co.solrotix.mirage.shared.game.PlayerStatus;

public class StatusThumbButton extends ThumbButton {
    @Getter
    @Setter
    private PlayerStatus state;

    public StatusThumbButton(final Skin skin, final String deactivated, final PlayerStatus state, final MirageClient client) {
        super(deactivated, client, skin);
        this.state = state;
    }

    /**
     * Final, so the combat button and any other subclass all report the same factor of 2.
     */
    @Override
    protected final float getScaleFactor() {
        return 2.0f;
    }
}

/*
 * Shows a status thumb button for combat whose style and visibility follow a DualFlagEvent
 * callback given to the client's screen manager. The second flag picks the pvp-combat style,
 * otherwise the first flag picks pve-combat, and with neither flag set the button is hidden.
 */
package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.combat;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.DualFlagEvent;
import uk.co.solrotix.mirage.client.ui.events.subtypes.concrete.SignalEvent;
import uk.co.solrotix.mirage.shared.game.PlayerStatus;

public final class CombatThumbButton extends StatusThumbButton {
    public CombatThumbButton(final Skin skins, final MirageClient client) {
        super(skins, "combat", PlayerStatus.IN_COMBAT, client);

        client.getScreenManager().showScreen(DualFlagEvent.class, flagEvent -> {
            // The second flag is checked first, so when both flags are set the pvp-combat style
            // wins.
            if (flagEvent.isSecond()) {
                setStyle(skins.get("pvp-combat", ThumbButtonStyle.class));
                setVisible(true);
            } else if (flagEvent.isFirst()) {
                setStyle(skins.get("pve-combat", ThumbButtonStyle.class));
                setVisible(true);
            } else {
                setVisible(false);
            }
            client.getScreenManager().getScreen(SignalEvent.class).free();
        });
    }
}

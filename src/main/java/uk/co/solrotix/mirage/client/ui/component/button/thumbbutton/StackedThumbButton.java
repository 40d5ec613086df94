package uk.co.solrotix.mirage.client.ui.component.button.thumbbutton;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.component.button.thumbbutton.combat.StatusThumbButton;
import uk.co.solrotix.mirage.shared.game.PlayerStatus;

/**
 * Status icon shown while health regeneration is disabled, which is while the player is in
 * combat. It re-checks that state every frame, also while the status panel keeps it hidden.
 */
public final class StackedThumbButton extends StatusThumbButton {
    private final MirageClient client;

    public StackedThumbButton(final MirageClient client, final Skin skin) {
        super(skin, "food", PlayerStatus.REGEN_DISABLED, client);
        this.client = client;
        setIconColor(Color.ORANGE);
        setVisible(false);
    }

    public void refreshVisibility() {
        setVisible(client.getPlayerData() != null && client.getPlayerData().isInCombat());
    }

    @Override
    public void act(final float delta) {
        super.act(delta);
        refreshVisibility();
    }
}

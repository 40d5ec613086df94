/*
 * Holds one of two party panels and swaps between them on each resize. Both panels are built in
 * initialize and told whether the window is landscape. The table is then cleared and refilled with
 * the PartyPanel while the local player is in a party, or with the PartyPanel2 otherwise.
 * onRefresh repeats this choice using the current window size.
 */
package uk.co.solrotix.mirage.client.ui.party;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.gameplay.PartyManager;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.ui.equipment.EquipmentPanelBase;

public final class ResponsivePartyPanel
        extends EquipmentPanelBase {
    private PartyManager partyManager;
    private PartyPanel leaderPanel;
    private PartyPanel2 memberPanel;

    public ResponsivePartyPanel(final Stage stage, final GameScreen gameScreen, final MirageClient client) {
        super(stage, gameScreen, client);
        this.partyManager = client.getPartyManager();
    }

    @Override
    protected void initialize(final Stage stage, final Skin skin, final GameScreen gameScreen, final I18NBundle bundle, final GameAssets assets, MirageClient client) {
        this.leaderPanel = new PartyPanel(stage, gameScreen, skin, client);
        this.memberPanel = new PartyPanel2(stage, gameScreen, skin, client);
    }

    @Override
    protected void attachToStage(final Stage stage) {
    }

    @Override
    protected void populate(final ScreenManager screenManager, final GameScreen gameScreen, final MirageClient client) {
    }

    @Override
    public void resize(final int width, final int height) {
        // Landscape means strictly wider than tall, so a square window counts as portrait; for
        // example, 1280x720 is landscape and 720x720 is not.
        final boolean isLandscape = width > height;
        // Clears the table first, so repeated resizes never stack a second panel.
        this.clear();
        this.leaderPanel.setActive(isLandscape);
        this.memberPanel.setActive(isLandscape);
        if (this.partyManager.isInParty()) {
            this.add(this.leaderPanel).expand().fill();
        } else {
            this.add(this.memberPanel).expand().fill();
        }
    }

    @Override
    public void onRefresh() {
        // Uses the live window size, so a party join or leave shows the right panel without
        // waiting for a real resize.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
}

/*
 * Panel that fills itself with a single WorldMapPanel and drives it through three calls: onRefresh
 * stops the map following the player, highlight turns following back on, and updateStats moves the
 * map to a given tile for a creature id.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.ui.component.worldmap.WorldMapPanel;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public final class FriendRow extends EquipmentPanelBase {
    private WorldMapPanel worldMap;

    public FriendRow(final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);

        // Clipping keeps the map's drawing inside the panel's bounds when the map is larger than
        // the table.
        setClip(true);
    }

    @Override
    protected final void initialize(final Stage stage, final Skin skin, final GameScreen screen, final I18NBundle bundle, final GameAssets assets, final MirageClient game) {
        worldMap = new WorldMapPanel(
                game,
                skin);

        // Expanding and filling on both axes lets the map take the panel's whole area.
        add(worldMap).expandX().expandY().fillX().fillY();
    }

    /**
     * No handlers are registered; the map changes only through calls from outside this panel.
     */
    @Override
    protected final void populate(final ScreenManager screens, final GameScreen screen, final MirageClient game) {
    }

    @Override
    public final void resize(final int width, final int height) {
    }

    @Override
    public final void onRefresh() {
        worldMap.setFollowPlayer(false);
    }

    public final void highlight() {
        worldMap.setFollowPlayer(true);
    }

    public final void updateStats(final int creatureId, final int x, final int y) {
        worldMap.jumpToTile(creatureId, x, y);
    }
}

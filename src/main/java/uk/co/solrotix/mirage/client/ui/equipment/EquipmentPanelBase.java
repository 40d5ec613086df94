/*
 * Base for screen tables that run two hooks from the constructor: initialize builds the widgets,
 * then populate registers the handlers. Both hooks run inside this superclass constructor, so a
 * subclass's own field initializers have not yet run when they execute.
 */
package uk.co.solrotix.mirage.client.ui.equipment;

import com.badlogic.gdx.scenes.scene2d.Stage;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.ui.screen.ScreenTable;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;

public abstract class EquipmentPanelBase extends ScreenTable {
    public EquipmentPanelBase(final Stage stage, final GameScreen gameScreen, final MirageClient game) {
        super(stage, gameScreen, game);

        // build the widgets, then register the event handlers
        initialize(stage, getSkin(), this.resizeListener, getSettings(), game.getAssetManager(), game);
        populate(game.getScreenManager(), this.resizeListener, game);
    }

    @Override
    public boolean keyDown(final int numberKeyValue) {
        // Returning false leaves every key press unconsumed by this panel.
        return false;
    }

    @Override
    protected void attachToStage(final Stage stage) {
        // nothing to attach to the Stage
    }

    /**
     * Final and empty, so a back press does nothing in any panel.
     */
    @Override
    public final void backPressed() {
    }

    public abstract void onRefresh();

}

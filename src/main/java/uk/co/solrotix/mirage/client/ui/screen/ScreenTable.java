/*
 * Abstract base for full-screen scene2d tables built by TableManager. TableManager creates each
 * subclass by reflection with a (Stage, GameScreen, MirageClient) constructor, so every subclass
 * needs one. It then calls initialize and populate once each. The constructor takes the skin and
 * the "i18n/bundle" messages from the game's asset manager, and subclasses add layout, resize, key
 * and back handling.
 */
package uk.co.solrotix.mirage.client.ui.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.I18NBundle;

import lombok.AccessLevel;
import lombok.Getter;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;

public abstract class ScreenTable extends Table implements MetaPaths {
    protected final MirageClient game;
    protected final Skin skin;
    @Getter(AccessLevel.PROTECTED)
    protected final I18NBundle settings;

    public final GameScreen resizeListener;
    protected final Stage stage2;

    public ScreenTable(final Stage stage, final GameScreen resizeListener, final MirageClient game) {
        // The skin has to be read from game here because super must run before any field is set.
        super(game.getAssetManager().getSkin());
        stage2 = stage;
        this.resizeListener = resizeListener;
        this.game = game;
        this.settings = game.getAssetManager().get("i18n/bundle");
        // getSkin returns the skin just handed to the Table constructor, so both references point
        // to one skin.
        this.skin=getSkin();
        // Makes the table size itself to its parent, such as the stage root, when it is laid out.
        setFillParent(true);
    }

    /// initialize is called once right after construction, followed by populate.
    protected abstract void initialize(final Stage stage, final Skin skin, final GameScreen resizeListener, final I18NBundle settings, final GameAssets paths, MirageClient game);
    protected abstract void populate(final ScreenManager screenManager,final GameScreen resizeListener,final MirageClient game);
    public abstract void resize(final int width, final int height);
    protected abstract void attachToStage(final Stage stage);
    public abstract boolean keyDown(int keyCode);
    public abstract void backPressed();
}

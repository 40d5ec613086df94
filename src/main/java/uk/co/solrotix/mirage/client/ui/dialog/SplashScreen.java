/*
 * Builds a menu screen from two scene2d stages that share the asset manager's sprite batch. The
 * background stage holds a scrolling cloud tile, a looping animated layer and two static atlas
 * layers, and it fades in once. The dialog stage holds one Dialog page at a time, set through
 * setPage. Each frame, render draws the background first and the dialog on top, and resize refits
 * both viewports and moves the front layer. show sends input to the dialog stage first and then to
 * this screen's key handlers, which deal with back/escape and desktop hotkeys and otherwise
 * forward keys to the current page.
 */
package uk.co.solrotix.mirage.client.ui.dialog;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.colors.ScreenshotSaver;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.ui.component.AnimatedImage;
import uk.co.solrotix.mirage.client.ui.component.TiledBackground;
import uk.co.solrotix.mirage.client.ui.deletehero.Dialog;

@Slf4j
public class SplashScreen extends InputAdapter implements Screen,
        MetaPaths {
    private final MirageClient game;
    private final SpriteBatch batch;
    private final Stage dialogStage;
    private final Stage backgroundStage;


    private Dialog currentPage;
    private boolean paused;
        private Image frontLayer;

    public SplashScreen(final MirageClient game) {
        this.game = game;

        this.batch = game.getAssetManager()
                .getBatch();

        // Non-desktop platforms get an ExtendViewport, and the Android branch of resize casts to
        // ExtendViewport; that cast holds because Android is never Desktop. Desktop uses a
        // ScreenViewport, so the dialog is laid out in pixels.
        if (game.getPlatformType() != Application.ApplicationType.Desktop)
            this.dialogStage = new Stage(
                    new ExtendViewport(Settings.designHeight, Settings.designWidth), this.batch);
        else
            this.dialogStage = new Stage(new ScreenViewport(), this.batch);

        this.backgroundStage = new Stage(
                new FillViewport(Settings.altHeight, Settings.altWidth), this.batch);

        final TextureAtlas atlas = this.game.getAssetManager()
                .get("ui/menu/menu.atlas",
                        TextureAtlas.class);

        pattern: {
            final Texture background = this.game.getAssetManager()
                    .get("ui/menu/parallax-clouds.png");
            final TiledBackground layer = new TiledBackground(
                    new Array<>(new Texture[] { background })
            );
            // Shifting left by one doubles altHeight, which gives the tile layer twice that width
            // to scroll across.
            layer.setSize(Settings.altHeight << 1, Settings.altWidth);
            layer.setScrollSpeed(0.1f);
            this.backgroundStage.addActor(layer);
        }

       backgrounds:
       {
           final var animated = new Animation<TextureRegion>(0.3f, new TextureRegion[] {
                   atlas.findRegion("layer-2"),
                   atlas.findRegion("layer-2-2"),
                   atlas.findRegion("layer-2-3"),
                   atlas.findRegion("layer-2-4"),
                   atlas.findRegion("layer-2-5"),
                   atlas.findRegion( "layer-2-6")
           }
           );

           // LOOP_REVERSED runs the six frames from last to first and repeats; at 0.3 s per frame,
           // one cycle lasts 1.8 s.
           animated.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
           final var actor = new AnimatedImage(animated);
           this.backgroundStage.addActor(actor);
       }

       layer3:
       {
           final TextureAtlas.AtlasRegion atlasBackground = atlas.findRegion("layer-3");
           final Image img = new Image(atlasBackground);
           this.backgroundStage.addActor(img);

       }

       layer4:
       {
           final var imgLayer4 = atlas.findRegion("layer-4");
           // Kept in a field because resize moves this layer horizontally.
           this.frontLayer = new Image(imgLayer4);
           this.backgroundStage.addActor(this.frontLayer);
       }


        // The whole background stage starts fully transparent and fades in over 0.5 s; the action
        // only advances while render calls backgroundStage.act.
        this.backgroundStage.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
    }

    public final void setPage(final Dialog page) {
        // Passing the page that is already shown, judged by equals, does nothing, so that page is
        // not rebuilt or re-added.
        if (currentPage != null && this.currentPage.equals(page))
            return;

        this.currentPage = page;
        this.currentPage.setDialogHost(this);
        this.currentPage.build(this.currentPage.getBundle(), this.currentPage.getSkin(),
                this.game);

        // clear removes the previous page and every other actor, so the stage only ever holds the
        // page added next.
        this.dialogStage.clear();

        this.dialogStage.addActor(this.currentPage);
        this.currentPage.onDismiss();
    }

    @Override
    public void dispose() {
        this.dialogStage.dispose();
    }

    @Override
    public void render(float delta) {
        // A pause only stops drawing on Android; on other platforms frames keep rendering while
        // paused.
        if (this.paused && game.getPlatformType() == Application.ApplicationType.Android)
            return;

        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Draw the background
        this.backgroundStage.getViewport().apply();
        // The background advances by the global frame time, while the dialog below uses the delta
        // passed to render.
        this.backgroundStage.act(Gdx.graphics.getDeltaTime());
        this.backgroundStage.draw();

        // Draw the dialog stage
        this.dialogStage.getViewport().apply();
        this.dialogStage.act(delta);
        this.dialogStage.draw();
    }

    @Override
    public void resize(int width, int height) {
        this.backgroundStage.getViewport().update(width, height,  true);
        // Reset before the viewport math so that a previous offset never carries into the new
        // layout.
        this.frontLayer.setX(0);

        if (game.getPlatformType() == Application.ApplicationType.Android) {
            if (width > height) {
                // Landscape
                ((ExtendViewport)dialogStage.getViewport()).setMinWorldWidth(Settings.designWidth);
                ((ExtendViewport)dialogStage.getViewport()).setMinWorldHeight(Settings.designHeight);
            } else {
                // update(..., true) above has just recentred the camera, so this 55-unit portrait
                // shift is relative to the centre and does not build up over repeated resizes.
                this.backgroundStage.getCamera().position.x -= 55;

                // Portrait
                ((ExtendViewport)dialogStage.getViewport()).setMinWorldHeight(Settings.designWidth);
                ((ExtendViewport)dialogStage.getViewport()).setMinWorldWidth(Settings.designHeight);
            }
        }


        final var viewport = this.backgroundStage.getViewport();

        // Gives half the world width plus the screen-space X offset, expressed as a share of the
        // world width.
        double vpWidth = viewport.getWorldWidth() / 2 + ((float)viewport.getScreenX()/viewport.getScreenWidth())*viewport.getWorldWidth();
        // With the camera recentred at half the world width, this reduces to minus the ceiling of
        // the offset share, capped at 85. For example, world width 800 and screenX 0 give 400 -
        // 400 = 0. In portrait the camera sits at 345 instead, giving -55.
        float x = (float)Math.min(85, this.backgroundStage.getCamera().position.x - Math.ceil(vpWidth));

        this.frontLayer.setX(x);

        // The dialog viewport is updated after the Android minimum world sizes change, so the new
        // minimums apply.
        this.dialogStage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

    @Override
    public void show() {
        final var inputMultiplexer = new InputMultiplexer();
        // The dialog stage comes first, so its actors see each event before keyDown and keyTyped
        // here; only events it leaves unhandled reach this screen.
        inputMultiplexer.addProcessor(this.dialogStage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    @Override
    public void hide() {
    }

    @Override
    public boolean keyDown(int keyCode) {
        // BACK is always consumed, even when no page is set, so no later processor receives it.
        if (keyCode == Input.Keys.BACK) {
            if(this.currentPage != null) {
                this.currentPage.proceed();
            }
            return true;
        }

        // The F11 and F12 hotkeys exist only on desktop; elsewhere those keys fall through to the
        // page.
        if (game.getPlatformType() == Application.ApplicationType.Desktop) {
            if (keyCode == Input.Keys.F11) {
                ClientSettings settings = game.getSettings();
                // This only flips the setting's fullscreen flag.
                settings.setFullscreen(!settings.isFullscreen());
                return true;
            }

            if (keyCode == Input.Keys.F12) {
                ScreenshotSaver.saveScreenshot(game);
                return true;
            }
        }

        if(this.currentPage != null) {
            // The page's return value decides whether the key counts as handled.
            return this.currentPage.onKeyDown(keyCode);
        }

        return super.keyDown(keyCode);
    }

    @Override
    public boolean keyTyped(char character) {
        // Character 27 is the ASCII escape character, which gets the same proceed handling as
        // BACK.
        if (character == 27) {
            if (this.currentPage != null)
                this.currentPage.proceed();

            return true;
        }

        if (this.currentPage != null)
            return this.currentPage.onKeyTyped(character);

        return false;
    }
}

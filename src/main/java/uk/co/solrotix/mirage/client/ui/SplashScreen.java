/*
 * Shows a fading logo while game assets load, then starts a background thread once loading and the
 * fade-in have both finished. Outside the dev profile, that thread stops if game data folders
 * exist locally. It then copies changed map files from internal storage into the build path, and
 * on Android it runs one more check. Every UI change made from the worker goes through
 * Gdx.app.postRunnable so it runs on the render thread. On success the logo spins and grows, the
 * stage fades out, and the next screen with a title page is set. An optional auto-login then
 * starts and this screen is disposed; any failure replaces the progress bar with a message
 * instead.
 */
package uk.co.solrotix.mirage.client.ui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.NoSuchAlgorithmException;

import javax.swing.JOptionPane;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.flags.MetaPaths;
import uk.co.solrotix.mirage.client.detection.AutoClickerException;
import uk.co.solrotix.mirage.client.detection.UnwantedFileException;
import uk.co.solrotix.mirage.client.gameplay.PlatformFiles;
import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.client.ui.component.progress.MirageProgressBar;
import uk.co.solrotix.mirage.client.ui.deletehero.TitleScreen;
import uk.co.solrotix.mirage.shared.model.world.WorldLayerVersioning;
import uk.co.solrotix.mirage.shared.protocol.game.bank.login.LoginCallback;
import uk.co.solrotix.mirage.shared.util.Gate;
import uk.co.solrotix.mirage.shared.util.hash.Md5Hash;

@Slf4j
public class SplashScreen implements Screen, MetaPaths {

    private final MirageClient game;
    private final GameAssets assetLoader;
    private final SpriteBatch spriteBatch;
    private final Stage stage;
    private final Image logoImage;
    /**
     * Created only when loading begins, so setProgress and the success runnable rely on render
     * having assigned it before the worker starts.
     */
    private MirageProgressBar progressBar;
    private final Table messageTable;
    /**
     * Set once on the render thread; it keeps render from building a second progress bar and
     * starting a second worker on later frames.
     */
    private boolean loadingStarted;

    public SplashScreen(MirageClient game) {

        this.game = game;
        this.assetLoader = game.getAssetManager();
        spriteBatch = assetLoader.getBatch();

        //Setup a new Stage
        stage = new Stage(new FillViewport(Settings.designHeight, Settings.designWidth),
                spriteBatch);

        //Setup the logo image
        logoImage = new Image(assetLoader.get("ui/splash/splash.atlas", TextureAtlas.class).findRegion("loading-logo"));
        logoImage.setSize(64, 64);
        logoImage.setOrigin(32);
        // Alpha starts at zero so the one-second fadeIn below animates from fully transparent;
        // render waits until this action has finished.
        logoImage.getColor().a = 0;

        logoImage.addAction(Actions.sequence(Actions.fadeIn(1f)));

        //Here we create a table for the logoImage and set its width/height
        Table logoTable = new Table();
        logoTable.add(logoImage).size(64);

        messageTable = new Table();

        //Create a new root table that fills the screen and add the logoTable to it
        Table rootTable = new Table();
        rootTable.setFillParent(true);
        rootTable.add(logoTable).size(64);
        rootTable.row();
        // Message row, 100 by 10, below the logo; it later holds either the progress bar or an
        // error label.
        rootTable.add(messageTable).size(100, 10).padTop(10);
        stage.addActor(rootTable);

    }

    /**
     * Fades the whole stage out over one second, then swaps in the dialog SplashScreen with a
     * TitleScreen page, tries auto-login and disposes this stage; it is the last step of the
     * logo's exit sequence.
     */
    private void goToNextScreen() {
        stage.addAction(
                Actions.sequence(Actions.fadeOut(1),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                uk.co.solrotix.mirage.client.ui.dialog.SplashScreen next = new uk.co.solrotix.mirage.client.ui.dialog.SplashScreen(game);
                                next.setPage(new TitleScreen(game));
                                game.setUiScreen(next);
                                autoLogin();
                                dispose();
                            }
                        }))
        );
    }

    //Begin for Screen interface methods
    @Override
    public void show() {
        // Only starts loading; render later polls isLoaded and update before moving on.
        assetLoader.loadAssets();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (stage == null) {
            return;
        }

        stage.getViewport().apply();
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        //Don't process if we started loading the files
        if (loadingStarted) {
            return;
        }

        //Check if assetLoader has finished loading
        // and if the logo fadeIn animation is finished
        if (assetLoader.isLoaded()
                && assetLoader.update()
                && logoImage.getActions().size == 0) {
            // Runs once, before the skin is used to build the progress bar.
            assetLoader.postProcess();


            progressBar = new MirageProgressBar(assetLoader.getSkin());
            progressBar.setBarColor(Color.GREEN);
            // Hidden until the first setProgress call makes it visible.
            progressBar.setVisible(false);
            messageTable.add(progressBar).expand().fill();

            // Set before the thread starts, so the next frame returns early at the check above.
            loadingStarted = true;

            // File I/O runs off the render thread; any exception ends the worker and becomes an
            // on-screen message in the catch blocks below.
            new Thread(() -> {
                try {
                    //Outside the dev profile, refuse to run while game data folders exist in the local directory
                    if(!System.getProperty("profile", "").contains("dev")) {
                        // Folders are checked in order and the first match wins, e.g. if both
                        // world/ and ui/ exist, only world/ is reported.
                        if (Gdx.files.local("world/").exists()) {
                            throw new UnwantedFileException("world/");
                        }
                        if (Gdx.files.local("graphics/").exists()
                            ) {
                            throw new UnwantedFileException("graphics/");
                        }
                        if (Gdx.files.local("ui/").exists()) {
                            throw new UnwantedFileException("ui/");
                        }
                        if (Gdx.files.local("worldmap/").exists()) {
                            throw new UnwantedFileException("worldmap/");
                        }
                    }

                    //Check if we have an updated version of the maps
                    log.info("Processing Maps");
                    ObjectMapper mapper = new ObjectMapper();
                    // The internal meta.json lists every map id with its version; the loop below
                    // walks these ids.
                    WorldLayerVersioning internalVersioning = mapper.readValue(Gdx.files.internal("world/meta.json").read(), WorldLayerVersioning.class);

                    log.info("Internal WorldLayer Versioning [{}]", internalVersioning.getVersion());
                    WorldLayerVersioning localVersioning;
                    // metaPath comes from the implemented MetaPaths interface; the versions read
                    // from it decide which maps are copied.
                    File localMapVersionData = PlatformFiles.resolveFile(metaPath).file();
                    if (localMapVersionData.exists()) {
                        localVersioning = mapper.readValue(localMapVersionData, WorldLayerVersioning.class);
                        log.info("Local Client MetaData file exists");
                    } else {
                        localVersioning = new WorldLayerVersioning();
                        log.info("Creating new Client MetaData file");
                    }

                    FileHandle dataDir = PlatformFiles.resolveFile(Settings.buildPath);
                    // Creates the build folder so the copyTo calls below have a target directory.
                    if (!dataDir.exists()) {
                        dataDir.mkdirs();
                    }

                    //Process any updates to the maps
                    int updated = 0;
                    int total = internalVersioning.getWorldLayerVersions().size();
                    log.info("Number of files to process [{}]", total);
                    int processed = 0;
                    for (int mapId : internalVersioning.getWorldLayerVersions().keySet()) {
                        log.info("Processing [{}]", mapId);
                        processed++;
                        Long localMapVersion = localVersioning.getWorldLayerVersions().get(mapId);
                        Long internalMapVersion = internalVersioning.getWorldLayerVersions().get(mapId);

                        // A map is copied when it has no local version or the versions differ,
                        // e.g. local 3 and internal 4; equals compares the Long values, not
                        // references.
                        if (localMapVersion == null || !localMapVersion.equals(internalMapVersion)) {
                            log.info("LocalMapVersion [{}] internalMapVersion [{}]", localMapVersion, internalMapVersion);
                            FileHandle file = Gdx.files.internal("world/" + mapId + ".map");
                            // The target keeps only the file name, e.g. world/5.map goes to
                            // buildPath plus "5.map".
                            file.copyTo(PlatformFiles.resolveFile(Settings.buildPath + file.name()));

                            updated = 1;
                            log.info("Updated Map [{}]", mapId);
                        }
                        // Progress is processed over total, e.g. 3 of 12 maps gives 0.25; with no
                        // maps the loop never runs and the call after it divides 0 by 0, giving
                        // NaN.
                        setProgress((float)processed / (float)total);
                    }

                    setProgress((float)processed / (float)total);

                    // The internal meta.json is copied next to the maps only when at least one map
                    // was copied.
                    if(updated == 1) {
                        FileHandle file = Gdx.files.internal("world/meta.json");
                        file.copyTo(PlatformFiles.resolveFile(Settings.buildPath + file.name()));
                        log.info("Local data files updated");
                    }else{
                        log.info("No files updated");
                    }

                    log.info("Maps processed");

                    //Check if auto-clicker is installed
                    log.info("Checking for unwanted packages");
                    // Android only: a null gate stops loading with the generic error; otherwise,
                    // as soon as gate.isOpen() returns true, the first entry of the config list
                    // "b" is named in an AutoClickerException.
                    if(Gdx.app.getType() == Application.ApplicationType.Android) {
                        Gate gate = game.getProtocol();
                        if(gate == null)
                            throw new NullPointerException("Package checker has not been initialized :(");

                        for(String clickerPrefix : game.getMetaConfig().getList("b")) {
                            if(gate.isOpen()) {
                                throw new AutoClickerException(clickerPrefix);
                            }
                        }
                    }

                    // Back on the render thread, the bar is hidden and the logo spins 360 degrees
                    // while its scale grows by 2 on each axis over 0.3 seconds, then
                    // goToNextScreen runs.
                    Gdx.app.postRunnable(() -> {
                        progressBar.setVisible(false);
                        logoImage.addAction(
                                Actions.sequence(Actions.parallel(Actions.rotateBy(360f,
                                        0.3f),
                                        Actions.scaleBy(2f,
                                                2f,
                                                0.3f)),
                                        Actions.run(this::goToNextScreen))
                        );
                    });
                } catch (UnwantedFileException e) {
                    log.error("Found local files we don't want", e);
                    // Each failure replaces the message row contents with a label, which removes
                    // the progress bar; loading stays stopped because loadingStarted remains true.
                    Gdx.app.postRunnable(() -> {
                        Label messageLabel = new Label("Please delete '" + e.getFileName() + "' from the local directory!", assetLoader.getSkin());
                        messageLabel.setAlignment(Align.center);
                        messageTable.clear();
                        messageTable.add(messageLabel).expand();
                    });

                } catch (AutoClickerException e ){
                    log.error("Detected unwanted app", e);
                    Gdx.app.postRunnable(() -> {
                        Label messageLabel = new Label("Please uninstall AutoClicker apps to play.", assetLoader.getSkin());
                        messageLabel.setAlignment(Align.center);
                        messageTable.clear();
                        messageTable.add(messageLabel).expand();
                    });
                } catch (Exception e) {

                    log.error("Problem copying maps", e);
                    Gdx.app.postRunnable(() -> {

                        Label messageLabel = new Label("Unable to copy required data files :(", assetLoader.getSkin());
                        messageLabel.setAlignment(Align.center);
                        messageTable.clear();
                        messageTable.add(messageLabel).expand();
                    });

                    // On desktop a Swing dialog also shows the stack trace as text, opened from
                    // the worker thread.
                    if(Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        StringWriter sw = new StringWriter();
                        PrintWriter pw = new PrintWriter(sw);
                        e.printStackTrace(pw);

                        JOptionPane.showMessageDialog(null, "Aw shucks, something went wrong copying required data files, this is probably because the client doesn't have permission to create files in this directory or there is not enough space on your device. Here's some stuff to screenshot and send to support@game.example!\n\n" + sw.toString(), "Error :(",
                                JOptionPane.ERROR_MESSAGE);
                    }
                }

            }).start();

            log.info("Assets loaded");

        }
    }

    /**
     * Callable from any thread; the value is applied on the render thread, and the bar is made
     * visible on the first call.
     */
    private void setProgress(float progress)
    {
        Gdx.app.postRunnable(() -> {
            progressBar.setVisible(true);
            progressBar.setValue(progress);
        });
    }

    /**
     * Runs only when both the email and password system properties are set; the password is
     * MD5-hashed and the login details become the connection's initial action before the
     * connection starts on its own thread.
     */
    private void autoLogin() {
        String email = System.getProperty("email");
        String password = System.getProperty("password");

        if(email != null && password != null) {


            try {
                password = Md5Hash.md5(password);
                LiquidInfo liquidInfo = game.getDesktopAdapter();
                game.getConnection().setInitialAction(game.getService(LoginCallback.class).setDetails(email,
                        password,
                liquidInfo.getKey(),
                liquidInfo.getLabel(),
                liquidInfo.getPlatform(),
                true));

                new Thread(game.getConnection()).start();
            } catch (NoSuchAlgorithmException e) {
                // If hashing fails, only an error is logged and no connection thread starts.
                log.error("Unable to encode password during auto-login attempt", e);
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Resets the batch projection to pixel coordinates for the new size, then updates the
        // viewport with camera centring turned on.
        spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, width,
                height);
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Only the stage is released; the shared batch from the asset loader is not disposed here.
        stage.dispose();
    }
}

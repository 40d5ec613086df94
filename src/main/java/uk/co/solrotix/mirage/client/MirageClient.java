/*
 * Boots and runs the game client on libGDX. create installs a process-wide crash handler and
 * resolves the platform type, which the "platform" system property can override. It then builds
 * the shared services in dependency order and shows the splash screen. When a hero is chosen,
 * handleMessage tears down any earlier session, builds a fresh engine and game screen, and asks
 * the server to enter the realm. releaseResources is the common teardown used by screen switches,
 * realm entry and dispose.
 */
package uk.co.solrotix.mirage.client;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.I18NBundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JOptionPane;

import lombok.Getter;
import lombok.extern.slf4j.Slf4j;

import app.Main;

import uk.co.solrotix.mirage.client.flags.PlayerData;
import uk.co.solrotix.mirage.client.assets.GameAssets;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.desktop.system.DesktopDeviceInfo;
import uk.co.solrotix.mirage.client.desktop.system.ExternalLinkOpener;
import uk.co.solrotix.mirage.client.desktop.system.JvmFlags;
import uk.co.solrotix.mirage.client.gameplay.ClientSettings;
import uk.co.solrotix.mirage.client.gameplay.PartyManager;
import uk.co.solrotix.mirage.client.gameplay.PatternMonitor;
import uk.co.solrotix.mirage.client.gameplay.ScreenManager;
import uk.co.solrotix.mirage.client.gameplay.TrialExpiryChecker;
import uk.co.solrotix.mirage.client.entityfactory.EntityFactories;
import uk.co.solrotix.mirage.client.map.ClientEngine;
import uk.co.solrotix.mirage.client.map.MetaConfig;
import uk.co.solrotix.mirage.client.ecs.components.ComponentMappers;
import uk.co.solrotix.mirage.client.network.ActionRouter;
import uk.co.solrotix.mirage.client.network.ServerConnection;
import uk.co.solrotix.mirage.client.entity.BaseEntity;
import uk.co.solrotix.mirage.client.common.Callback;
import uk.co.solrotix.mirage.client.common.NameProvider;
import uk.co.solrotix.mirage.client.common.LiquidInfo;
import uk.co.solrotix.mirage.client.ui.dialog.SplashScreen;
import uk.co.solrotix.mirage.client.ui.deletehero.MessageDialog;
import uk.co.solrotix.mirage.client.ui.screen.GameScreen;
import uk.co.solrotix.mirage.client.pool.ObjectPool;
import uk.co.solrotix.mirage.shared.util.Gate;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.gamedata.CharacterData;
import uk.co.solrotix.mirage.shared.request.EnterRealmRequest;
import uk.co.solrotix.mirage.shared.request.UnhandledClientExceptionRequest;

@Slf4j
public class MirageClient extends Game {

    @Getter private ClientSettings settings;
    @Getter private ScreenManager screenManager;
    @Getter private SplashScreen uiScreen;
    @Getter private GameScreen gameScreen;
    @Getter private ClientEngine clientEngine;
    @Getter private EntityFactories entityFactories;

    @Getter private ServerConnection connection;
    @Getter private GameAssets assetManager;
    @Getter private MetaConfig metaConfig;
    @Getter private ComponentMappers componentMappers;
    @Getter private ObjectPool objectPool;

    @Getter private PlayerData playerData;
    /**
     * Has no getter and is used only here: it is built in create, reset by every releaseResources,
     * disconnected after each frame and disposed with the client.
     */
    private ActionRouter actionRouter;

    @Getter private PartyManager partyManager;
    @Getter private PatternMonitor patternMonitor;

    @Getter private BaseEntity platform;
    @Getter private Gate protocol;

    @Getter private NameProvider desktopConfig;
    @Getter private LiquidInfo desktopAdapter;
    /**
     * Holds stack traces that reportError could not send because there was no live connection;
     * nothing in this class clears it.
     */
    public ArrayList<String> errorLog = new ArrayList<String>();

    @Getter private Callback overlay;

    // Network failures that are not reported to the server as client errors
    private final HashSet<Class<? extends Throwable>> ignorableExceptions = new HashSet<Class<? extends Throwable>>() {{
        this.add(java.io.EOFException.class);
        this.add(UnknownHostException.class);
        this.add(java.net.SocketException.class);
        this.add(java.net.NoRouteToHostException.class);
    }};

    /**
     * May differ from Gdx.app.getType() when the platform property overrides it, while isAndroid
     * checks Gdx directly.
     */
    @Getter private ApplicationType platformType;

    @Override
    public void create() {
        try {
            // Covers every thread without its own handler. It logs the error, reports it through
            // reportError, tries to dispose, then ends the process. A failure while disposing is
            // only logged, so System.exit still runs.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
                log.error("Uncaught exception", e);
                reportError(e);

                try {
                    this.dispose();
                } catch (Exception e2) {
                    log.error("Another uncaught exception while disposing", e2);
                }

                System.exit(0);
            });

            // This is a substring test, so values such as "true" or "untrue" both switch offline
            // mode on; otherwise Settings.offlineMode keeps its existing value.
            if (System.getProperty("ptr", "").contains("true")) {
                Settings.offlineMode = true;
            }

            playerData = new PlayerData();

            String forcePlatform = System.getProperty("platform");
            ApplicationType platformType;

            if (forcePlatform != null) {
                log.info("System property [{}] has been set, attempting to override to [{}]", "platform", forcePlatform);

                // The match ignores case, so "Android" or "DESKTOP" work; any other value, for
                // example "ios", falls back to the real platform just like an unset property.
                if (forcePlatform.equalsIgnoreCase("android")) {
                    platformType = ApplicationType.Android;
                } else if (forcePlatform.equalsIgnoreCase("desktop")) {
                    platformType = ApplicationType.Desktop;
                } else {
                    platformType = Gdx.app.getType();
                }
            } else {
                platformType = Gdx.app.getType();
            }

            this.platformType = platformType;


            // Most of these constructors receive this client, and any field assigned after a given
            // call is still null while that constructor runs.
            this.settings = new ClientSettings(this);
            this.actionRouter = new ActionRouter(this);
            // actionRouter is passed in here, so it must be built first.
            this.connection = new ServerConnection(actionRouter, this);
            this.assetManager = new GameAssets(this);
            this.metaConfig = new MetaConfig();
            this.componentMappers = new ComponentMappers();
            this.objectPool = new ObjectPool();
            this.screenManager = new ScreenManager();
            this.partyManager = new PartyManager(this);
            this.patternMonitor = new PatternMonitor(this);
            this.entityFactories = new EntityFactories(this);
            // setScreen runs releaseResources, which calls actionRouter.reset(), so this has to come
            // after actionRouter is built.
            this.setScreen(new uk.co.solrotix.mirage.client.ui.SplashScreen(this));
            // With this set, libGDX keeps the Back key from the system so the game gets it.
            Gdx.input.setCatchKey(Keys.BACK, true);

            log.info("No Google Play Store installed.");
        } catch (Exception e) {
            log.error("Error initializing client", e);
            if (Gdx.app.getType() == ApplicationType.Desktop) {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));

                JOptionPane.showMessageDialog(null, "Aw shucks, something went wrong starting the client. Here's some stuff to screenshot and send to support@studio.example!\n\n" + sw.toString(), "Error :(", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public final void reportError(Throwable e) {
        // The lookup is by exact class, so a subclass such as ConnectException (a SocketException)
        // is still reported.
        if (ignorableExceptions.contains(e.getClass())) {
            return;
        }

        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));

        // The connection is null if the error happens in create before it is built; the trace is
        // then buffered in errorLog.
        if (connection != null && connection.isConnected()) {
            this.send(getService(UnhandledClientExceptionRequest.class).setStackTrace(sw.toString()));
        } else {
            errorLog.add(sw.toString());
        }
    }

    /**
     * The order matters here. The old session is released first, player data is set up before the
     * engine and screen that are built from this client, and the UI shows a connecting message
     * while the request waits. The new game screen is only built here, not set as the current
     * screen.
     */
    public final void handleMessage(CharacterData selectedHero) {
        this.releaseResources();
        this.playerData.init(this, selectedHero);
        this.clientEngine = new ClientEngine(this);
        this.gameScreen = new GameScreen(this, clientEngine);

        // postRunnable defers the enter-realm request until the start of the next frame, on the
        // render thread.
        Gdx.app.postRunnable(() -> MirageClient.this.send(MirageClient.this.getService(EnterRealmRequest.class).withHeroId(selectedHero.getCharacterId())));
        I18NBundle i18N = (I18NBundle)this.assetManager.get("i18n/bundle");
        // This depends on setUiScreen having been called; otherwise uiScreen is null here.
        this.uiScreen.setPage(new MessageDialog(i18N.get("connecting_dots"), this));
    }

    @Override
    public void setScreen(Screen screen) {
        // Switching to a game screen skips teardown, since releaseResources would dispose the
        // gameScreen being shown. Any other screen, including null, ends the current session
        // first.
        if (!(screen instanceof GameScreen)) {
            releaseResources();
        }

        // Setting the same screen again skips Game's hide and show, but resources have already
        // been released above unless it is a GameScreen.
        if (this.getScreen() != null && this.getScreen().equals(screen)) {
            return;
        }
        super.setScreen(screen);
    }

    @Override
    public void render() {
        TrialExpiryChecker.recordRandomIfExpired();

        super.render();
        // Runs after each frame the current screen draws, then Main.run receives the client.
        actionRouter.disconnect();

        Main.run(this);
    }

    @Override
    public void dispose() {
        // setScreen(null) hides the current screen and already releases session resources. The
        // later releaseResources call finds gameScreen and clientEngine null, so it only resets
        // the router and disposes the party manager again.
        this.setScreen(null);
        if (uiScreen != null) {
            uiScreen.dispose();
        }
        this.releaseResources();
        this.assetManager.dispose();
        this.actionRouter.dispose();
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * gameScreen and clientEngine are nulled after disposal, so repeated calls dispose them once.
     * partyManager is not nulled, so it is disposed on every call.
     */
    private void releaseResources() {
        this.actionRouter.reset();
        if (gameScreen != null) {
            gameScreen.dispose();
            gameScreen = null;
            this.screenManager.hide();
        }
        if (clientEngine != null) {
            clientEngine.dispose();
            clientEngine = null;
        }
        if (partyManager != null) {
            partyManager.dispose();
        }
    }

    public final void send(Action action) {
        // Throws NullPointerException if called before create has built the connection.
        this.connection.send(action);
    }

    public final <T extends Action> T getService(Class<T> action) {
        // The connection supplies the Action of the requested class; callers fill it in and pass
        // it to send, as reportError and handleMessage do.
        return this.connection.get(action);
    }

    public final boolean isAndroid() {
        // The result is false in every case; the Android branch only reads platform into an unused
        // local.
        if (Gdx.app.getType() == ApplicationType.Android) {
            BaseEntity platform = this.platform;
        }

        return false;
    }


    /**
     * Keeps the page host used by handleMessage and switches to it at once, which also releases
     * any running session.
     */
    public final void setUiScreen(SplashScreen uiScreen) {
        this.uiScreen = uiScreen;
        this.setScreen(uiScreen);
    }

    /**
     * Takes the desktop type, while the field and getter expose it as NameProvider; the next two
     * setters follow the same pattern.
     */
    public final void setDesktopConfig(JvmFlags desktopConfig) {
        this.desktopConfig = desktopConfig;
    }

    public final void setLiquidInfo(DesktopDeviceInfo liquidInfo) {
        this.desktopAdapter = liquidInfo;
    }

    public final void setOverlay(ExternalLinkOpener overlay) {
        this.overlay = overlay;
    }

    /**
     * Asks the app store for the player's purchases. Only Android has a store; this desktop client
     * has none, so there is nothing to query.
     */
    public final void queryPurchases() {
        log.info("No Google Play Store installed.");
    }

}

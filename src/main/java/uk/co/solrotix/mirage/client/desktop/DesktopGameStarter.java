/*
 * Starts the desktop client. It first checks InstanceGuard, then builds a version string for the
 * window title and prefixes Settings.buildPath with the per-user app data directory. Next it
 * configures an LWJGL3 window sized from Settings and capped at the primary display's refresh
 * rate, and sets more Settings values. Finally it wires three desktop helpers into a MirageClient
 * and runs it. On a startup failure it prints the stack trace, then exits at once on macOS or
 * shows it in a Swing dialog elsewhere.
 */
package uk.co.solrotix.mirage.client.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics.DisplayMode;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import appdata.dirs.AppDataDirectories;
import uk.co.solrotix.mirage.client.MirageClient;
import uk.co.solrotix.mirage.client.flags.Settings;
import uk.co.solrotix.mirage.client.desktop.system.DesktopDeviceInfo;
import uk.co.solrotix.mirage.client.desktop.system.ExternalLinkOpener;
import uk.co.solrotix.mirage.client.desktop.system.JvmFlags;

public final class DesktopGameStarter {
    public static void launch() {
        // A true result from tryLock ends launch before any configuration or window is created.
        if (InstanceGuard.tryLock(InstanceGuard.INSTANCE, false, 1)) {
            return;
        }

        String version = "0.8.61";
        // In offline mode the version gets a PTR suffix, which carries into the window title set
        // below.
        if (Settings.offlineMode) {
            version += " PTR Build #0";
        }
        String channel = "";
        if (!channel.isEmpty()) {
            version += " (" + channel + ")";
        }

        AppDataDirectories appDataDirs = AppDataDirectories.appDataDir("uk", "solrotix", "mirage");
        // Settings.buildPath is rewritten in place, so a second call to launch in the same process
        // would prefix the directory twice.
        Settings.buildPath = appDataDirs.path + File.separator + Settings.buildPath;

        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();

        config.setWindowedMode(Settings.screenWidth, Settings.screenHeight);
        config.setTitle("Mirage Realms - Early Access v" + version);
        config.setMaximized(true);
        config.useVsync(true);

        DisplayMode primaryDisplayMode = Lwjgl3ApplicationConfiguration.getDisplayMode();
        // Foreground FPS follows the primary monitor, so a 144 Hz display caps rendering at 144
        // frames per second.
        config.setForegroundFPS(primaryDisplayMode.refreshRate);

        if (Settings.offlineMode) {
            config.setWindowIcon(Files.FileType.Internal, "window-icon/ptr/mr128.png", "window-icon/ptr/mr32.png", "window-icon/ptr/mr16.png");
        } else {
            config.setWindowIcon(Files.FileType.Internal, "window-icon/mr128.png", "window-icon/mr32.png", "window-icon/mr16.png");
        }

        Settings.tickScale = 14f;
        // The design size copies the configured window size, and it is set before the client is
        // constructed.
        Settings.designWidth = Settings.screenWidth;
        Settings.designHeight = Settings.screenHeight;

        MirageClient gameClient = new MirageClient();
        gameClient.setLiquidInfo(new DesktopDeviceInfo());
        gameClient.setOverlay(new ExternalLinkOpener());
        gameClient.setDesktopConfig(new JvmFlags());
        try {
            // With the LWJGL3 backend this constructor runs the game loop and returns when the
            // application ends, so startup exceptions land in the catch below.
            new Lwjgl3Application(gameClient, config);
        } catch (Exception e) {
            e.printStackTrace();
            // On macOS the process exits with status 1 at once, without a dialog.
            if (System.getProperty("os.name").toLowerCase().contains("mac")) {
                System.exit(1);
                return;
            }
            // The stack trace is rendered to text and shown in a modal error dialog on the Swing
            // event thread, and the exit happens only after the dialog is dismissed.
            SwingUtilities.invokeLater(() -> {
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                JOptionPane.showMessageDialog(null,
                "Aw shucks, something went wrong initializing LWJGL, " +
                "this is probably due to out of date drivers or a graphics " +
                "chip that doesn't support OpenGL 2.0. Here's some stuff to " +
                "screenshot and send to support@game-studio.example!\n\n" + sw.toString(),
                "Error :(", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            });
        }
    }
}

package appdata.dirs;

import java.io.File;

/**
 * Stand-in for the outside "appdata.dirs" library, which no registry serves: it gives the
 * per-user data folder of an application from its names. Only what DesktopGameStarter calls is
 * here.
 */
public final class AppDataDirectories {

    /** The per-user data folder, without a trailing separator. */
    public final String path;

    private AppDataDirectories(String path) {
        this.path = path;
    }

    /**
     * The folder the platform keeps per-user application data in: %APPDATA%\organization\application
     * on Windows, ~/Library/Application Support/qualifier.organization.application on macOS, and
     * $XDG_DATA_HOME/application (default ~/.local/share/application) elsewhere.
     */
    public static AppDataDirectories appDataDir(String qualifier, String organization, String application) {
        String os = System.getProperty("os.name", "").toLowerCase();
        String home = System.getProperty("user.home");
        String path;
        if (os.contains("win")) {
            String appData = System.getenv("APPDATA");
            String base = appData != null && !appData.isEmpty() ? appData : home + File.separator + "AppData" + File.separator + "Roaming";
            path = base + File.separator + organization + File.separator + application;
        } else if (os.contains("mac")) {
            path = home + "/Library/Application Support/" + qualifier + "." + organization + "." + application;
        } else {
            String dataHome = System.getenv("XDG_DATA_HOME");
            String base = dataHome != null && !dataHome.isEmpty() ? dataHome : home + "/.local/share";
            path = base + "/" + application;
        }
        return new AppDataDirectories(path);
    }
}

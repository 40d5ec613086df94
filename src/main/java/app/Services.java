package app;

import app.bridge.GameHudBridge;
import tb.model.BotConfig;
import tb.model.CharacterState;
import app.tracking.AlarmMonitor;
import app.tracking.RecentQueue;
import app.tracking.SessionState;
import app.tracking.Stopwatch;
import license.LicenseManager;

public class Services {
    public static final GameHudBridge hookHandle = new GameHudBridge();
    public static final LicenseManager sessionHandle = new LicenseManager();
    public static final Stopwatch errorHandle = new Stopwatch();
    public static final SessionState frameHandle = new SessionState();
    public static final AlarmMonitor licenseHandle = new AlarmMonitor();

    public static final RecentQueue socketHandle = new RecentQueue();

    public static volatile BotConfig hookBridge = new BotConfig();
    public static volatile CharacterState pendingNotice = null;
}

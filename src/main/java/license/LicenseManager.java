package license;

import java.util.function.Consumer;

import org.json.JSONObject;

import app.zalvavio.CharInfo;
import app.zalvavio.PanelLink;
import app.log.Log;
import tb.license.message.Frame;
import tb.license.message.LoginRequest;

public class LicenseManager {

    private volatile LicenseSocket socketClient;

    private volatile PanelLink hostHandle;

    private volatile Consumer<String> exitNotifier;

    public synchronized void connect(LoginRequest request) {
        if (request == null || hostHandle != null) {
            return;
        }
        if (socketClient != null && !socketClient.isTerminated()) {
            return;
        }
        socketClient = new LicenseSocket(request, this::validateFrame, this::shutdownWith);
        socketClient.start();
    }

    public synchronized void attachHost(PanelLink host) {
        hostHandle = host;
    }

    private void validateFrame(Frame frame) {
        if (frame == null || frame.type == null) {
            return;
        }
    }

    public void setCloseHandler(Consumer<String> handler) {
        exitNotifier = handler;
    }

    private void shutdownWith(String reason) {
        Consumer<String> bridge = exitNotifier;
        if (bridge != null) {
            try {
                bridge.accept(reason);
            } catch (Throwable ex) {
                Log.exception("", "exit-notice", ex);
            }
        }
        Log.shutdown(reason);
        System.exit(0);
    }

    public boolean isLicensed() {
        PanelLink host = hostHandle;
        if (host != null) {
            return host.isLive();
        }
        return socketClient != null && socketClient.isAuthenticated();
    }

    public boolean isConnected() {
        return socketClient != null && socketClient.isTerminated();
    }

    public String getLicenseKey() {
        return socketClient != null ? socketClient.getTerminalReason() : null;
    }

    public int getPermissionDays() {
        PanelLink host = hostHandle;
        if (host != null) {
            return host.getGrant().depth;
        }
        return socketClient != null ? socketClient.getPermissionDays() : 0;
    }

    public boolean isHostReady() {
        PanelLink host = hostHandle;
        if (host == null) {
            return false;
        }
        host.sendPanel();
        return true;
    }

    public String getPermission() {
        PanelLink host = hostHandle;
        if (host != null) {
            return host.getGrant().user;
        }
        return socketClient != null && socketClient.getConfig() != null
                ? socketClient.getConfig().getUser() : null;
    }

    public String getLatestVersion() {
        return socketClient != null ? socketClient.getLatestVersion() : null;
    }

    public CharInfo getLicenseInfo() {
        return socketClient != null ? socketClient.getLicense() : null;
    }

    public JSONObject getLicenseJson() {
        return socketClient != null ? socketClient.getLicenseJson() : null;
    }

    public static boolean isNewerVersion(String server, String client) {
        int[] s = parseVersion(server);
        int[] c = parseVersion(client);
        if (s == null || c == null) {
            return false;
        }
        if (s[0] != c[0]) {
            return s[0] > c[0];
        }
        return s[1] > c[1];
    }

    private static int[] parseVersion(String version) {
        if (version == null || !version.trim().matches("")) {
            return null;
        }
        String[] parts = version.trim().split("\\.");
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
    }
}

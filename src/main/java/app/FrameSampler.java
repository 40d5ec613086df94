package app;

import java.util.Optional;

import app.loader.BundleFilter;
import app.loader.PluginRegistry;
import app.log.Log;
import tb.model.CharacterState;

public class FrameSampler {
    private static final long TICK_INTERVAL_MS = 50L;
    private static long lastTickMillis = 0L;

    public static synchronized void tick() {
        long now = System.currentTimeMillis();
        if (now - lastTickMillis < TICK_INTERVAL_MS) {
            return;
        }
        lastTickMillis = now;

        long started = System.nanoTime();
        boolean evaluated = false;
        boolean failed = false;
        try {
            if (!Services.hookHandle.initialize()) {
                Services.pendingNotice = null;
                Log.setContext(null, null);
                return;
            }

            CharacterState hp = Services.hookHandle.getPlayerState();
            Services.pendingNotice = hp;
            Log.setContext(hp.vocation, null);
            Log.updateHealth(hp.positionZ, hp.level, hp.positionX, hp.positionY);

            Services.errorHandle.update(hp.lastSeenMillis);
            Services.frameHandle.items = Services.hookBridge.waypoints;
            Services.frameHandle.track(hp);

            if (Services.sessionHandle.isLicensed() && Services.hookBridge.botEnabled) {
                Optional<BundleFilter> impl = PluginRegistry.find(0);
                if (impl.isEmpty()) {
                    Log.report("warn", "", "", "tick", null);
                } else {
                    evaluated = impl.get().accepts(hp);
                }
            }
        } catch (Exception | LinkageError ex) {
            failed = true;
            Log.exception("", "tick", ex);
        } finally {
            // Timing is only recorded when the logic ran or failed
            if (evaluated || failed) {
                Log.metric(now, (System.nanoTime() - started) / 1_000_000.0, failed);
            }
        }
    }
}

/*
 * Static logging facade for the program. Until startWithRole runs, every record goes to a no-op
 * sink and is discarded. startWithRole creates a FileEventLog, which is encrypted when running
 * from a jar or when BOT_ENCRYPT_LOG is 1. It also creates a LogBatcher with an HttpLogSender
 * transport, fed with lines the file log passes to enqueueText, plus reporters bound to the file
 * log, and it schedules tick once a second. The class also tracks the current name, level and last
 * health so that changes and drops to zero are logged, and shutdown drains the batcher for up to
 * SHUTDOWN_WAIT_MS.
 */
package app.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class Log {
    public static final String GAME = "mirage";
    public static final String PLATFORM = "desktop";
    public static final String LOG_DIR_NAME = "logs";
    public static final long INGEST_INTERVAL_MS = 1000;
    public static final long SHUTDOWN_WAIT_MS = 3000;

    private static final long BYTES_PER_MB = 1024L * 1024L;
    private static final LogSink NOOP_SINK = (level, scope, code, fields) -> {
    };

    /**
     * Replaced on start and by swapSink; volatile so that the unsynchronized debug, info, warn and
     * error calls see the latest value.
     */
    private static volatile LogSink sink = NOOP_SINK;
    /**
     * Non-null once startWithRole has finished its setup; startWithRole and shutdown both use it
     * as the started flag.
     */
    private static volatile FileEventLog logger;
    private static volatile LogBatcher ingest;
    private static volatile ErrorReporter errorReporter = new ErrorReporter(NOOP_SINK);
    private static volatile TickMonitor metricsReporter = new TickMonitor(NOOP_SINK);
    private static volatile Throttle throttle = new Throttle(NOOP_SINK);
    private static volatile ScheduledExecutorService scheduler;
    private static volatile boolean shutdownStarted;
    /**
     * startMillis through lastHealth are only touched inside methods or blocks synchronized on
     * Log.class.
     */
    private static long startMillis;
    private static String currentName;
    private static Integer currentLevel;
    private static int lastHealth = HealthMath.NONE;

    private Log() {
    }

    public static synchronized void start(String version) {
        startWithRole(version, null);
    }

    public static synchronized void startWithRole(String version, String role) {
        // A second call returns without effect, so only the first version and role take hold.
        if (logger != null) {
            return;
        }
        startMillis = System.currentTimeMillis();
        Path dir = role == null
                ? Paths.get(System.getProperty("user.dir"), LOG_DIR_NAME)
                : Paths.get(System.getProperty("user.dir"), LOG_DIR_NAME, role);
        boolean packaged = isPackagedJar();
        // The file log gets enqueueText as its line callback before ingest is assigned, which is
        // why enqueueText tolerates a null batcher.
        FileEventLog local = packaged || "1".equals(System.getenv("BOT_ENCRYPT_LOG"))
                ? FileEventLog.createEncrypted(dir, Log::enqueueText, LogKeys.LOG_KEY_ID, LogKeys.PUBLIC_KEY_PEM)
                : FileEventLog.create(dir, Log::enqueueText);

        LogBatcher.Options options = new LogBatcher.Options();
        options.sessionId = role == null ? local.getSessionName() : local.getSessionName() + "-" + role;
        options.version = version;
        options.game = GAME;
        options.platform = PLATFORM;
        options.transport = new HttpLogSender();
        // Events raised by the batcher itself are recorded through the local file log.
        options.eventSink = (level, message, fields) -> local.write(level, "01j9n", message, fields);
        ingest = new LogBatcher(options);
        logger = local;
        sink = local;
        errorReporter = new ErrorReporter(local);
        metricsReporter = new TickMonitor(local);
        throttle = new Throttle(local);
        // Daemon thread, so the ingest schedule never keeps the JVM from exiting; fixed delay
        // counts each second from the end of the previous tick.
        scheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "log-ingest");
            thread.setDaemon(true);
            return thread;
        });
        scheduler.scheduleWithFixedDelay(Log::tick, INGEST_INTERVAL_MS, INGEST_INTERVAL_MS, TimeUnit.MILLISECONDS);
        // The hook runs shutdown so that queued lines get a bounded chance to be sent when the JVM
        // exits.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> shutdown("shutdown"), "log-exit"));
        installExceptionHandler();

        JsonObject meta = new JsonObject();
        meta.addProperty("botVersion", version);
        meta.addProperty("role", role);
        meta.addProperty("game", GAME);
        meta.addProperty("platform", PLATFORM);
        meta.addProperty("packaged", packaged);
        meta.addProperty("os", System.getProperty("os.name") + " " + System.getProperty("os.version"));
        meta.addProperty("arch", System.getProperty("os.arch"));
        meta.addProperty("java", System.getProperty("java.version"));
        meta.addProperty("maxHeapMb", Runtime.getRuntime().maxMemory() / BYTES_PER_MB);
        meta.addProperty("cpus", Runtime.getRuntime().availableProcessors());
        meta.addProperty("logFile", local.currentFile().getFileName().toString());
        meta.addProperty("logEncryption", local.getMode().getLabel());
        local.write("info", "01j9n", "scpjn", meta);
    }

    /**
     * Redirects debug, info, warn, error and the context events to another sink, with null meaning
     * discard, and returns the previous sink so a caller can restore it. The error reporter, tick
     * monitor and throttle keep the sink they were built with. The name, level and health are
     * cleared so no stale context carries over.
     */
    static synchronized LogSink swapSink(LogSink newSink) {
        LogSink old = sink;
        sink = newSink == null ? NOOP_SINK : newSink;
        currentName = null;
        currentLevel = null;
        lastHealth = HealthMath.NONE;
        return old;
    }

    public static void debug(String scope, String code, JsonObject fields) {
        sink.write("debug", scope, code, fields);
    }

    public static void info(String scope, String code, JsonObject fields) {
        sink.write("info", scope, code, fields);
    }

    public static void warn(String scope, String code, JsonObject fields) {
        sink.write("warn", scope, code, fields);
    }

    public static void error(String scope, String code, JsonObject fields) {
        sink.write("error", scope, code, fields);
    }

    /**
     * exception, exceptionWithFields and report go through the ErrorReporter, throttled through
     * Throttle and metric through TickMonitor; before start, all of these reach the no-op sink.
     */
    public static void exception(String scope, String code, Throwable e) {
        errorReporter.reportError(scope, code, e, null);
    }

    public static void exceptionWithFields(String scope, String code, Throwable e, JsonObject fields) {
        errorReporter.reportError(scope, code, e, fields);
    }

    public static void report(String scope, String code, String signature, String message, JsonObject fields) {
        errorReporter.reportThrottled(scope, code, signature, message, fields);
    }

    public static void throttled(String scope, String code, JsonObject trace, JsonObject fields) {
        throttle.report(scope, code, trace, fields);
    }

    public static void metric(long nowMillis, double tickDurationMs, boolean longTick) {
        metricsReporter.recordTick(nowMillis, tickDurationMs, longTick);
    }

    public static void submit(JsonElement state, String commitHash) {
        LogBatcher current = ingest;
        if (current != null) {
            current.setTarget(state, commitHash);
        }
    }

    public static synchronized String getCurrentName() {
        return currentName;
    }

    public static synchronized Integer getCurrentLevel() {
        return currentLevel;
    }

    public static synchronized void setContext(String name, Integer level) {
        // Repeating the same name and level writes nothing.
        if (Objects.equals(name, currentName) && Objects.equals(level, currentLevel)) {
            return;
        }
        String oldName = currentName;
        Integer oldLevel = currentLevel;
        currentName = name;
        currentLevel = level;
        // A new name resets the stored health, so the first reading for a different character
        // cannot warn based on the old character's value.
        if (!Objects.equals(name, oldName)) {
            lastHealth = HealthMath.NONE;
        }
        LogSink current = sink;
        // A context record is written on every change, followed by at most one transition record:
        // name cleared (with the old values), name changed, or level changed with both levels
        // known. Example: (A, 5) to (A, 6) writes the context record plus a from 5 to 6 record,
        // while (A, null) to (A, 3) writes only the context record.
        current.write("info", "e9m0h", "7mr7y", fields("name", name, "level", level));
        if (name == null) {
            current.write("info", "zyltd", "7pq6a", fields("name", oldName, "level", oldLevel));
        } else if (!name.equals(oldName)) {
            current.write("info", "zyltd", "ej7ap", fields("name", name, "level", level));
        } else if (oldLevel != null && level != null) {
            current.write("info", "zyltd", "2vzx6", fields("from", oldLevel, "to", level));
        }
    }

    public static synchronized void updateHealth(int health, int maxHealth, int x, int y) {
        int previous = lastHealth;
        // The stored value is NONE when there is no character or when maxHealth is 0 or less;
        // otherwise it is health floored at 0.
        lastHealth = currentName == null ? HealthMath.NONE : HealthMath.clampPosition(health, maxHealth);
        // Warns only on the reading that reaches zero from a positive value. For example, 10 then
        // -5 of 100 warns, but a following 0 does not because previous is already 0, and a first
        // reading after a name change has previous NONE.
        if (currentName != null && HealthMath.shouldWarnHealth(previous, health, maxHealth)) {
            sink.write("warn", "zyltd", "1b0ph", fields("position", new int[] {x, y}, "maxHealth", maxHealth));
        }
    }

    public static void shutdown(String reason) {
        FileEventLog current;
        // Only the flag check and the shutdown record run under the class lock, so other threads
        // can keep logging while the batcher drains; a second call returns at once.
        synchronized (Log.class) {
            if (shutdownStarted || logger == null) {
                return;
            }
            shutdownStarted = true;
            current = logger;
            current.write("info", "01j9n", "bo5ps", fields("reason", reason,
                    "uptimeMs", System.currentTimeMillis() - startMillis));
        }
        LogBatcher current2 = ingest;
        if (current2 == null) {
            return;
        }
        // Keep flushing until the batcher drains or the wait time runs out.
        long deadline = System.currentTimeMillis() + SHUTDOWN_WAIT_MS;
        try {
            current2.flush();
            while (!current2.isIdle() && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                current2.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Keys go through String.valueOf, a trailing unpaired value is ignored, and a repeated key
     * keeps its last value. Example: fields("a", 1, "b") gives {"a":1}.
     */
    public static JsonObject fields(Object... values) {
        JsonObject obj = new JsonObject();
        for (int i = 0; i + 1 < values.length; i += 2) {
            obj.add(String.valueOf(values[i]), toJson(values[i + 1]));
        }
        return obj;
    }

    /**
     * Null becomes JSON null, numbers and booleans become primitives, int arrays become arrays of
     * numbers, and any other value is stored as its String.valueOf text.
     */
    private static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement json) {
            return json;
        }
        if (value instanceof Number number) {
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("v", number);
            return wrapper.get("v");
        }
        if (value instanceof Boolean flag) {
            JsonObject wrapper = new JsonObject();
            wrapper.addProperty("v", flag);
            return wrapper.get("v");
        }
        if (value instanceof int[] values) {
            JsonArray array = new JsonArray();
            for (int v : values) {
                array.add(v);
            }
            return array;
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("v", String.valueOf(value));
        return wrapper.get("v");
    }

    private static void enqueueText(String line) {
        LogBatcher current = ingest;
        if (current != null) {
            current.log(line);
        }
    }

    /**
     * Runtime failures are reported instead of thrown, since an exception escaping a
     * scheduleWithFixedDelay task cancels all later runs.
     */
    private static void tick() {
        try {
            LogBatcher current = ingest;
            if (current != null) {
                current.tick();
            }
        } catch (RuntimeException e) {
            exception("01j9n", "log-ingest-tick", e);
        }
    }

    private static void installExceptionHandler() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Reporting failures are swallowed so that the previous handler still runs, or, when there
        // was none, a default-style trace is printed to stderr.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                exceptionWithFields("01j9n", "uncaught", throwable, fields("thread", thread.getName()));
            } catch (RuntimeException ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            } else {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace(System.err);
            }
        });
    }

    private static boolean isPackagedJar() {
        try {
            // True only when the code source is a regular file ending in .jar; a class directory,
            // a missing code source or a bad URI all give false.
            Path location = Paths.get(Log.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return Files.isRegularFile(location) && location.getFileName().toString().endsWith(".jar");
        } catch (Exception e) {
            return false;
        }
    }

}

package app.log;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watchdog for the client tick loop.
 *
 * <p>It aggregates over a fixed window and saves one tick row per window with
 * the tick count, the per-tick duration distribution, slow-tick count, gaps
 * between tick starts and failure count. Distribution values are rounded to
 * one decimal place.
 */
public final class TickMonitor {
    /** How often the aggregate tick row is flushed. */
    public static final long REPORT_INTERVAL_MS = 60_000;

    /** Ticks longer than this many milliseconds count as slow. */
    public static final double SLOW_TICK_MS = 50.0;

    private final LogSink sink;
    private final long intervalMs;

    /**
     * -1 means no window has started and no tick has been seen yet.
     */
    private long windowStart = -1;
    private long lastTickAt = -1;
    private List<Double> tickDurations = new ArrayList<>();
    private List<Double> tickGaps = new ArrayList<>();
    private int failures;

    public TickMonitor(LogSink sink) {
        this(sink, REPORT_INTERVAL_MS);
    }

    public TickMonitor(LogSink sink, long intervalMs) {
        this.sink = sink;
        this.intervalMs = intervalMs;
    }

    /**
     * Records one tick. A tick that threw is still recorded, with
     * {@code failed = true}.
     */
    public synchronized void recordTick(long startedAtMs, double durationMs, boolean failed) {
        if (windowStart < 0) windowStart = startedAtMs;
        // Gaps run between tick starts, so the very first tick adds none.
        if (lastTickAt >= 0) tickGaps.add((double) (startedAtMs - lastTickAt));
        lastTickAt = startedAtMs;

        tickDurations.add(durationMs);
        if (failed) failures++;

        // A window closes on the first tick at least intervalMs after its start, and that tick is
        // included. A window with no further ticks never reports.
        if (startedAtMs - windowStart >= intervalMs) {
            report(startedAtMs);
        }
    }

    private void report(long now) {
        JsonObject data = new JsonObject();
        data.addProperty("ticks", tickDurations.size());
        data.add("totalMs", distribution(tickDurations));
        // Strictly greater: a tick of exactly 50.0 ms is not slow.
        data.addProperty("slowTicks", tickDurations.stream().filter(d -> d > SLOW_TICK_MS).count());
        data.add("gapMs", distribution(tickGaps));
        data.addProperty("failures", failures);

        sink.write("info", Events.Tags.TICK_SOURCE, "g2mag", data);

        windowStart = now;
        // now is the closing tick's start, so the next gap is measured from that tick.
        lastTickAt = now;
        tickDurations = new ArrayList<>();
        tickGaps = new ArrayList<>();
        failures = 0;
    }

    private static JsonObject distribution(List<Double> values) {
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        JsonObject out = new JsonObject();
        out.addProperty("p50", round1(percentile(sorted, 0.5)));
        out.addProperty("p90", round1(percentile(sorted, 0.9)));
        // The maximum makes a single long freeze visible even when the
        // percentiles look healthy.
        out.addProperty("max", round1(percentile(sorted, 1.0)));
        return out;
    }

    private static Double percentile(List<Double> sorted, double p) {
        // An empty list gives null, written as JSON null.
        if (sorted.isEmpty()) return null;
        // Nearest rank with no interpolation. With 10 values, p50 is sorted[5] and p90 is
        // sorted[9], the maximum.
        int index = Math.min(sorted.size() - 1, (int) Math.floor(p * sorted.size()));
        return sorted.get(index);
    }

    private static Double round1(Double value) {
        // 12.34 becomes 12.3 and 12.36 becomes 12.4.
        return value == null ? null : Math.round(value * 10.0) / 10.0;
    }
}

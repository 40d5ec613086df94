/*
 * Suppresses repeated debug traces for each scope and code. report builds a key, and the
 * synchronized buildThrottledPayload decides from that key's history whether the trace is new
 * enough; only then is it written to the sink. History is bounded at MAX_BUCKETS keys with
 * MAX_KEYS_PER_BUCKET traces each.
 */
package app.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.LongSupplier;

public final class Throttle {
    public static final long DEFAULT_WINDOW_MS = 60_000L;
    public static final int MAX_BUCKETS = 64;
    public static final int MAX_KEYS_PER_BUCKET = 16;

    private final LogSink sink;
    private final LongSupplier clock;
    private final long windowMs;
    private final Map<String, ThrottleEntry> buckets = new HashMap<>();

    public Throttle(LogSink sink) {
        this(sink, System::currentTimeMillis, DEFAULT_WINDOW_MS);
    }

    public Throttle(LogSink sink, LongSupplier clock, long windowMs) {
        this.sink = sink;
        this.clock = clock;
        this.windowMs = windowMs;
    }

    public void report(String scope, String code, JsonObject trace, JsonObject fields) {
        if (scope == null || trace == null) {
            return;
        }
        // A null code shares the key of an empty code; the sink write happens outside the lock.
        JsonObject payload = buildThrottledPayload(scope + "|" + (code == null ? "" : code), trace, fields);
        if (payload != null) {
            sink.write("debug", scope, "n8w1e", payload);
        }
    }

    // Returns null when the trace repeats the last one or was seen within the window.
    private synchronized JsonObject buildThrottledPayload(String key, JsonObject trace, JsonObject fields) {
        ThrottleEntry entry = buckets.get(key);
        if (entry == null) {
            // When the map is full, all history is dropped rather than one key, so any new key
            // after 64 resets suppression for every scope.
            if (buckets.size() >= MAX_BUCKETS) {
                buckets.clear();
            }
            entry = new ThrottleEntry();
            buckets.put(key, entry);
        }
        String fingerprint = trace.toString();
        if (fingerprint.equals(entry.lastPayload)) {
            return null;
        }
        long now = clock.getAsLong();
        Long lastSeen = entry.timestamps.get(fingerprint);
        // With the default 60 s window: A at 0 s is written, B at 10 s is written, A at 30 s is
        // suppressed and keeps its timestamp at 0, and A at 70 s is written.
        if (lastSeen != null && now - lastSeen < windowMs) {
            return null;
        }
        entry.lastPayload = fingerprint;
        // Removing first moves the trace to the end of the insertion order, so the trim below
        // evicts the least recently written traces.
        entry.timestamps.remove(fingerprint);
        entry.timestamps.put(fingerprint, now);
        Iterator<String> keyIterator = entry.timestamps.keySet().iterator();
        while (entry.timestamps.size() > MAX_KEYS_PER_BUCKET && keyIterator.hasNext()) {
            keyIterator.next();
            keyIterator.remove();
        }

        JsonObject payload = new JsonObject();
        payload.add("trace", trace);
        if (fields != null) {
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                // A trace entry in fields is skipped so it cannot overwrite the trace being
                // throttled.
                if (!"trace".equals(e.getKey())) {
                    payload.add(e.getKey(), e.getValue());
                }
            }
        }
        return payload;
    }

    private static final class ThrottleEntry {
        final LinkedHashMap<String, Long> timestamps = new LinkedHashMap<>();
        String lastPayload;
    }
}

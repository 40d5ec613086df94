package app.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Escalating error reporting: recurring failures become log rows instead of
 * repetition.
 *
 * <p>Every key has a count (see {@link #reportError}). Reports happen at
 * 1, 10, 100, 1000, 10000, 100000 — and that's where they stop. An error that
 * fires a million times reports six times, and each report carries the
 * count reached so far.
 *
 * <p>{@link #reportThrottled} applies the same milestones to anomalies that
 * are not exceptions.
 */
public final class ErrorReporter {
    /** The milestones where a report fires. Beyond this the count just grows. */
    public static final Set<Integer> KNOWN_COUNTS = Set.of(1, 10, 100, 1_000, 10_000, 100_000);

    public static final int MAX_MESSAGE_LENGTH = 300;
    public static final int MAX_STACK_LENGTH = 4_000;

    /** Distinct keys tracked before all counts are cleared. */
    public static final int MAX_DISTINCT_KEYS = 1_000;

    private final LogSink sink;
    private final Map<String, Integer> counts = new HashMap<>();

    public ErrorReporter(LogSink sink) {
        this.sink = sink;
    }

    /**
     * Reports an exception thrown by the scoped code.
     *
     * <p>Counts are kept per tag, scope and message until the number of
     * distinct keys reaches {@link #MAX_DISTINCT_KEYS}.
     */
    public void reportError(String tag, String scope, Throwable error, JsonObject fields) {
        String message = describe(error);
        // The message is cut to 300 chars first, so messages that agree in their first 300 chars
        // share one count.
        int count = countOccurrence(tag + "|" + scope + "|" + message);
        // Counts 2 to 9 stay silent, and 10 reports.
        if (!KNOWN_COUNTS.contains(count)) return;

        JsonObject data = new JsonObject();
        data.addProperty("scope", scope);
        data.addProperty("count", count);
        data.addProperty("message", message);
        // The stack of a recurring error is identical every time — send it
        // once, at the first occurrence, instead of in all six milestone rows.
        if (count == 1) {
            data.addProperty("stack", stackTrace(error));
        }
        // Copied last, so caller fields named scope, count, message or stack replace the computed
        // ones.
        copyInto(data, fields);

        // The literal must equal Events.ERROR.
        sink.write("error", tag, "6hzxt", data);
    }

    /**
     * Reports a capped anomaly.
     *
     * <p>{@code reason} is the stable class of the problem. The level and
     * event name are explicit, so the caller chooses exactly what is emitted.
     */
    public void reportThrottled(String level, String tag, String event, String reason,
            JsonObject fields) {
        // reason only forms the key. It reaches the row only if the caller puts it in fields.
        int count = countOccurrence(tag + "|" + event + "|" + reason);
        if (!KNOWN_COUNTS.contains(count)) return;

        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        copyInto(data, fields);
        sink.write(level, tag, event, data);
    }

    private synchronized int countOccurrence(String key) {
        // The 1,001st distinct key clears every count, so all keys start over and report again at
        // 1.
        if (!counts.containsKey(key) && counts.size() >= MAX_DISTINCT_KEYS) {
            counts.clear();
        }
        int count = counts.getOrDefault(key, 0) + 1;
        counts.put(key, count);
        return count;
    }

    private static void copyInto(JsonObject target, JsonObject source) {
        if (source == null) return;
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            target.add(entry.getKey(), entry.getValue());
        }
    }

    static String describe(Throwable error) {
        // A null Throwable is keyed and reported as "null".
        if (error == null) return "null";
        String named = error.getMessage() == null
                ? error.getClass().getName()
                : error.getClass().getName() + ": " + error.getMessage();
        return named.length() <= MAX_MESSAGE_LENGTH
                ? named : named.substring(0, MAX_MESSAGE_LENGTH);
    }

    static String stackTrace(Throwable error) {
        if (error == null) return null;
        StringWriter buffer = new StringWriter();
        error.printStackTrace(new PrintWriter(buffer));
        String trace = buffer.toString();
        return trace.length() <= MAX_STACK_LENGTH
                ? trace : trace.substring(0, MAX_STACK_LENGTH);
    }
}

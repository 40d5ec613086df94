package app.log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.LongSupplier;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Batches log lines, gzip-compresses them and ships them to the ingest
 * endpoint over HTTPS.
 *
 * <p>The HTTP {@link Transport} and the {@link EventSink} are injected, and
 * the clock is injectable.
 *
 * <pre>
 *   log(lineJson) ─▶ check line for character event
 *                          │
 *               ┌──────────┴──────────┐
 *               │   LogBatcher        │
 *               │  batch ─▶ queue ─▶  │ POST, retry with backoff
 *               └─────────────────────┘
 * </pre>
 *
 * <p>Events the batcher reports about itself are queued and written through
 * the {@link EventSink} outside the lock, at the end of the public calls and
 * after a transport response.
 */
public final class LogBatcher {

    // ── Tuning ────────────────────────────────────────────────────────────
    public static final long DEFAULT_TIMEOUT_MS = 15_000;
    public static final int DEFAULT_RETRY_MS = 5_000;
    /**
     * Compared against the raw lines' UTF-8 byte count, and rotation happens at or above it, so a
     * batch can exceed 2 MiB by up to one line.
     */
    public static final int DEFAULT_BATCH_BYTES = 2 * 1024 * 1024;
    /**
     * Caps only batches waiting in the queue. Neither the pending batch nor the one in flight
     * counts against it.
     */
    public static final long MAX_QUEUE_BYTES = 32L * 1024 * 1024;
    public static final long RETRY_BASE_MS = DEFAULT_RETRY_MS;
    /**
     * Backoff doubles from RETRY_BASE_MS and stops here: 5 s, 10 s, 20 s, 40 s, 80 s, 160 s, then
     * 300 s for every later retry.
     */
    public static final long MAX_RETRY_MS = 5 * 60_000;
    public static final long STATS_INTERVAL_MS = 10 * 60_000;
    public static final long FAILURE_LOG_INTERVAL_MS = 10 * 60_000;
    public static final int MAX_ERROR_LENGTH = 200;

    /** Longest token accepted from a bundle. */
    public static final int MAX_TOKEN_LENGTH = 512;
    /**
     * Anchored, and "+" needs at least one character, so the whole token must be letters, digits,
     * dot, underscore or hyphen.
     */
    private static final Pattern TOKEN_PATTERN = Pattern.compile("^[A-Za-z0-9._-]+$");

    /** Line fields the enricher lifts out, so everything else lands in "extra". */
    private static final Set<String> RESERVED_KEYS =
            Set.of("time", "level", "source", "event", "data");

    private static final String SOURCE_TAG = "e9m0h";
    private static final String EVENT_TAG = "7mr7y";
    /**
     * A cheap pre-filter on the raw text. A character event written with spaces around the colon
     * never matches, so it is never parsed.
     */
    private static final String EVENT_TAG_MARKER = "\"" + "event" + "\":\"" + EVENT_TAG + "\"";

    // ── Events written through the EventSink ──────────────────────────────
    private static final String TARGET_SET = "mrerp";
    private static final String FIRST_FAILURE = "42zby";
    private static final String RETRY = "8dr8c";
    private static final String RECOVERED = "jmjit";
    private static final String DISABLED = "jl63n";
    private static final String REPEATED_FAILURE = "fp8i6";
    private static final String REJECTED = "im2ox";
    private static final String CLIENT_ERROR = "11xp6";
    private static final String STATS = "qar2x";

    /**
     * Any state moves to DISABLED on an invalid bundle. READY moves to REJECTED on 401/403. A
     * valid bundle moves WAITING or DISABLED to READY, and moves REJECTED to READY only if the url
     * or token differs.
     */
    public enum State {
        /** Just created; no target yet. Lines are accepted but never sent. */
        WAITING,
        /** Target accepted; batches are being sent. */
        READY,
        /** Shut off because no valid target or login was given. */
        DISABLED,
        /** Server rejected our token (401/403). Applying a different bundle recovers. */
        REJECTED
    }

    /** A validated ingest target. */
    public static final class Target {
        public final String url;
        public final String token;
        /** Host and port only; the URL's path is not logged. */
        public final String host;

        /**
         * Package-private, so code outside app.log gets targets only through parseTarget.
         */
        Target(String url, String token, String host) {
            this.url = url;
            this.token = token;
            this.host = host;
        }
    }

    /** One POST, ready to hand to a {@link Transport}. */
    public static final class Request {
        public final String url;
        public final String token;
        /** gzip-compressed NDJSON body. */
        public final byte[] body;

        Request(String url, String token, byte[] body) {
            this.url = url;
            this.token = token;
            this.body = body;
        }
    }

    /** The result of a POST. An exception from the transport is a network failure. */
    public static final class Response {
        public final int status;
        public final String body;
        /** Error text for a failed send; preferred over the body in retry reports. */
        public final String error;

        /**
         * Status 0 is how a network failure is expressed. It is retried like a 5xx.
         */
        public Response(int status, String body, String error) {
            this.status = status;
            this.body = body;
            this.error = error;
        }
    }

    /**
     * POST a gzip body. The implementation may invoke {@code onDone} from any
     * thread; a thrown exception is treated as a network failure.
     */
    public interface Transport {
        void send(Request request, Consumer<Response> onDone);
    }

    /** Receives the events the batcher reports about itself. */
    public interface EventSink {
        void write(String level, String event, JsonObject fields);
    }

    /**
     * Fields are read each time they are used, not copied at construction.
     */
    public static final class Options {
        public String sessionId;
        public String game;
        public String version;
        public String platform;
        public Transport transport;
        public EventSink eventSink = (level, event, fields) -> {};
        public LongSupplier clock = System::currentTimeMillis;
        public long flushIntervalMs = DEFAULT_TIMEOUT_MS;
        public int maxLines = 5_000;
        public int maxBytes = DEFAULT_BATCH_BYTES;
        public long maxQueueBytes = MAX_QUEUE_BYTES;
    }

    private final Options options;

    private State state = State.WAITING;
    private Target target;
    private String login;

    /** Character from the last character event; attached to every line logged after it. */
    private Tag currentTag = EMPTY_TAG;
    /**
     * This list is handed to the Batch on rotation, so it must be replaced, never cleared.
     */
    private List<Line> pendingLines = new ArrayList<>();
    private long pendingBytes;
    /**
     * Time the first line entered an empty pending batch. The flush interval runs from here, not
     * from the last send.
     */
    private long lastFlushAt;

    /** Batches not yet sent. */
    private final Deque<Batch> batches = new ArrayDeque<>();
    /**
     * Excludes the in-flight batch: its bytes are subtracted when it is polled and added back if
     * it is requeued.
     */
    private long queuedBytes;

    /**
     * Non-null while a POST is outstanding. Only one request is ever in flight.
     */
    private Batch inFlight;
    /**
     * Zero means no backoff wait.
     */
    private long retryAt;
    private long retryDelayMs = RETRY_BASE_MS;
    /**
     * Zero means no retry episode is open.
     */
    private long failingSince;
    private boolean failureLogged;
    // Half of Long.MIN_VALUE so that "now - lastFailureLogAt" cannot overflow.
    private long lastFailureLogAt = Long.MIN_VALUE / 2;

    private long lastStatsAt;
    private Stats stats = new Stats();

    private final List<Event> queuedEvents = new ArrayList<>();

    public LogBatcher(Options options) {
        this.options = options;
        // The first STATS row can come no sooner than one interval after construction.
        this.lastStatsAt = options.clock.getAsLong();
    }

    // ── Target parsing ────────────────────────────────────────────────────

    /**
     * Returns a usable target, or {@code null} (caller then disables itself).
     *
     * <p>Only {@code https://} URLs without user info are accepted: without
     * TLS, anyone on the path could read the token.
     */
    public static Target parseTarget(JsonElement bundle) {
        if (bundle == null || !bundle.isJsonObject()) return null;
        JsonObject obj = bundle.getAsJsonObject();
        String url = asStringOrNull(obj.get("url"));
        String token = asStringOrNull(obj.get("token"));
        if (url == null || token == null || token.length() > MAX_TOKEN_LENGTH
                || !TOKEN_PATTERN.matcher(token).matches()) {
            return null;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception ex) {
            return null;
        }
        String scheme = uri.getScheme();
        // getHost() is null for opaque or registry-based URIs, for example "https:foo".
        if (!"https".equalsIgnoreCase(scheme) || uri.getHost() == null
                || uri.getRawUserInfo() != null) {
            return null;
        }
        // getPort() is -1 when no port is given. With an explicit 8443 the result is "host:8443",
        // otherwise just the host.
        String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        return new Target(url, token, host);
    }

    // ── Enrichment ────────────────────────────────────────────────────────

    /**
     * Turns one raw log line into the NDJSON object the ingest table
     * expects. Returns {@code null} for lines that aren't objects or have no
     * {@code time} — the caller counts those separately.
     */
    public static JsonObject enrichLine(String line, JsonObject enrichment) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(line);
        } catch (RuntimeException ex) {
            return null;
        }
        if (parsed == null || !parsed.isJsonObject()) return null;
        JsonObject src = parsed.getAsJsonObject();

        // time must be a JSON string. A numeric time makes the line unparsed.
        String time = asStringOrNull(src.get("time"));
        if (time == null) return null;

        JsonObject out = new JsonObject();
        out.addProperty("_time", time);

        // Session-wide fields go on every row so each line is self-contained.
        for (var entry : enrichment.entrySet()) {
            out.add(entry.getKey(), entry.getValue());
        }

        // Own fields always present and keyed consistently.
        out.add("level", orJsonNull(src.get("level")));
        // Missing fields are written as JSON null so every row has the same keys.
        out.add("source", orJsonNull(src.get("source")));
        out.add("event", orJsonNull(src.get("event")));
        // data is stored as text. An object becomes "{\"a\":1}", and a missing data becomes the
        // string "null", not JSON null.
        out.addProperty("data", orJsonNull(src.get("data")).toString());

        // Any other field lands in `extra` as a JSON string.
        JsonObject extra = new JsonObject();
        // "time" is reserved, so it appears only as _time, never in extra.
        for (var entry : src.entrySet()) {
            if (!RESERVED_KEYS.contains(entry.getKey())) {
                extra.add(entry.getKey(), entry.getValue());
            }
        }
        if (extra.size() > 0) {
            out.addProperty("extra", extra.toString());
        }

        return out;
    }

    // ── Ingestion ─────────────────────────────────────────────────────────

    /** Call with each raw log line. Only appends to the current batch. */
    public void log(String rawLine) {
        // The sink runs after addLine releases the lock, so the EventSink is never called from
        // inside this method's lock.
        addLine(rawLine);
        drainEvents();
    }

    private synchronized void addLine(String rawLine) {
        // Extracted before the state check, so a character change is tracked even while disabled
        // or rejected.
        Tag tag = extractTag(rawLine);

        // Lines are dropped here without being counted in any statistic.
        if (state == State.DISABLED || state == State.REJECTED) {
            return;
        }
        if (pendingLines.isEmpty()) {
            lastFlushAt = options.clock.getAsLong();
        }
        pendingLines.add(new Line(rawLine, tag));
        // Counts bytes, not chars: "é" adds 2.
        pendingBytes += (long) rawLine.getBytes(StandardCharsets.UTF_8).length;

        // Either limit rotates: 5,000 lines or 2 MiB by default.
        if (pendingLines.size() >= options.maxLines || pendingBytes >= options.maxBytes) {
            rotateBatch();
        }
    }

    /**
     * Apply an {@code ingestBundle}. A valid bundle with a non-empty login
     * moves to READY and queues a target-set event; anything else disables
     * the batcher. When URL and token are unchanged, a READY or REJECTED
     * batcher only takes the new login.
     */
    public void setTarget(JsonElement ingestBundle, String login) {
        applyTarget(ingestBundle, login);
        drainEvents();
    }

    private synchronized void applyTarget(JsonElement ingestBundle, String nextLogin) {
        Target next = parseTarget(ingestBundle);
        // A null or whitespace-only login counts as empty and disables the batcher.
        String nextLogin2 = nextLogin == null ? "" : nextLogin.trim();

        if (next == null || nextLogin2.isEmpty()) {
            // disable() is a no-op when already DISABLED, so repeated bad bundles queue only one
            // event.
            disable(ingestBundle == null || ingestBundle.isJsonNull()
                    ? "no-target" : "invalid-target");
            return;
        }

        // The endpoint is identified by url plus token only.
        boolean endpointChanged = target == null
                || !target.url.equals(next.url) || !target.token.equals(next.token);
        // Set even when nothing else changes. login is read at send time, so it applies to lines
        // already queued.
        this.login = nextLogin2;

        // With the same url and token, a REJECTED batcher stays REJECTED. Only a different
        // endpoint clears it.
        if (!endpointChanged && (state == State.READY || state == State.REJECTED)) {
            return;
        }

        target = next;
        state = State.READY;
        retryAt = 0;
        retryDelayMs = RETRY_BASE_MS;
        // Lets the next successful send queue FIRST_FAILURE again.
        failureLogged = false;

        JsonObject fields = new JsonObject();
        fields.addProperty("host", target.host);
        fields.addProperty("pendingLines", pendingCount());
        queueEvent("info", TARGET_SET, fields);
    }

    /**
     * Advance timers: rotate a batch that waited long enough, report stats
     * and send the next batch.
     */
    public void tick() {
        checkTimers();
        drainEvents();
    }

    private synchronized void checkTimers() {
        if (!pendingLines.isEmpty()
                && options.clock.getAsLong() - lastFlushAt >= options.flushIntervalMs) {
            rotateBatch();
        }
        reportStats();
        // Still gated by retryAt, so a tick during backoff sends nothing.
        sendNext();
    }

    /** Rotate the current batch out and attempt a send. */
    public void flush() {
        flushNow();
        drainEvents();
    }

    private synchronized void flushNow() {
        rotateBatch();
        // Sends at most one batch and still honours any backoff wait.
        sendNext();
    }

    public synchronized State getState() {
        return state;
    }

    /** True once there is nothing left to ship. */
    public synchronized boolean isIdle() {
        // An in-flight request keeps the batcher busy in any state. Outside READY, lines still
        // pending (as in WAITING) do not count.
        return inFlight == null && (state != State.READY
                || (pendingLines.isEmpty() && batches.isEmpty()));
    }

    /**
     * Excludes the batch currently in flight.
     */
    public synchronized int pendingCount() {
        int n = pendingLines.size();
        for (Batch b : batches) {
            n += b.lines.size();
        }
        return n;
    }

    // ── Sending ───────────────────────────────────────────────────────────

    private void rotateBatch() {
        // Never queues an empty batch.
        if (pendingLines.isEmpty()) return;
        batches.offerLast(new Batch(pendingLines, pendingBytes));
        queuedBytes += pendingBytes;
        pendingLines = new ArrayList<>();
        pendingBytes = 0;

        // Keep the queue within maxQueueBytes: drop the oldest whole batches
        // and count the lost lines.
        while (queuedBytes > options.maxQueueBytes && !batches.isEmpty()) {
            Batch dropped = batches.pollFirst();
            queuedBytes -= dropped.bytes;
            stats.droppedLines += dropped.lines.size();
        }
    }

    private void disable(String reason) {
        if (state == State.DISABLED) return;
        state = State.DISABLED;
        // A null target makes the next valid bundle count as a changed endpoint.
        target = null;
        // The in-flight batch is left alone. onResponse ignores its result because the state is no
        // longer READY.
        reset();
        JsonObject fields = new JsonObject();
        fields.addProperty("reason", reason);
        queueEvent("info", DISABLED, fields);
    }

    private void reset() {
        pendingLines = new ArrayList<>();
        pendingBytes = 0;
        batches.clear();
        queuedBytes = 0;
        // Stats are not reset here.
    }

    private void sendNext() {
        // Keeps sends strictly sequential.
        if (state != State.READY || inFlight != null || batches.isEmpty()) return;
        if (options.clock.getAsLong() < retryAt) return;

        Batch batch = batches.pollFirst();
        queuedBytes -= batch.bytes;

        JsonObject enrichment = new JsonObject();
        // Session fields are read at send time, not at log time.
        enrichment.addProperty("login", login);
        enrichment.addProperty("game", options.game);
        enrichment.addProperty("version", options.version);
        enrichment.addProperty("platform", options.platform);
        enrichment.addProperty("sessionId", options.sessionId);

        StringBuilder ndjson = new StringBuilder();
        int rows = 0;
        for (Line line : batch.lines) {
            // Each row gets its own copy so the per-line character fields don't carry over to the
            // next row.
            JsonObject rowEnrichment = enrichment.deepCopy();
            // The tag was fixed when the line was logged, so a later character event does not
            // relabel it.
            rowEnrichment.addProperty("character", line.tag.name);
            rowEnrichment.addProperty("characterLevel", line.tag.level);
            JsonObject row = enrichLine(line.text, rowEnrichment);
            if (row == null) {
                stats.unparsedLines++;
                continue;
            }
            ndjson.append(row).append('\n');
            rows++;
        }
        // The batch has already left the queue, so a batch of only unparsed lines is discarded
        // without a retry.
        if (rows == 0) return;

        byte[] body = gzip(ndjson.toString().getBytes(StandardCharsets.UTF_8));
        if (body == null) {
            stats.droppedLines += batch.lines.size();
            return;
        }

        // Set before send, so a callback that runs synchronously on this thread (the lock is
        // reentrant) finds it and clears it.
        inFlight = batch;
        // Captured so onResponse can tell whether the target changed while the request was out.
        Target sentTarget = target;
        long startedAt = options.clock.getAsLong();

        try {
            options.transport.send(new Request(sentTarget.url, sentTarget.token, body), response -> {
                onResponse(batch, sentTarget, response, startedAt);
                drainEvents();
            });
        } catch (RuntimeException ex) {
            // A throwing transport counts as a network failure.
            onResponse(batch, sentTarget, new Response(0, null, String.valueOf(ex.getMessage())), startedAt);
        }
    }

    private synchronized void onResponse(Batch batch, Target sentTarget, Response response, long startedAt) {
        // Cleared before any early return so a stale response never blocks the next send.
        inFlight = null;

        // A disable, rejection or target change happened while the request was in flight.
        if (state != State.READY) return;
        // Reference comparison works because applyTarget keeps the same Target object unless url
        // or token changed. The batch goes back to the head for the new endpoint, without counting
        // a retry.
        if (sentTarget != target) {
            batches.offerFirst(batch);
            queuedBytes += batch.bytes;
            return;
        }

        // A null response is handled like a network failure.
        int status = response == null ? 0 : response.status;
        String responseBody = response == null ? null : response.body;

        if (status >= 200 && status < 300) {
            onSuccess(batch, responseBody, options.clock.getAsLong() - startedAt);
            return;
        }

        if (status == 401 || status == 403) {
            state = State.REJECTED;
            // The batch in hand and every queued or pending line are discarded. Lines logged
            // afterwards are ignored until a different endpoint is applied.
            reset();
            JsonObject fields = new JsonObject();
            fields.addProperty("status", status);
            fields.addProperty("error", truncateError(responseBody));
            queueEvent("warn", REJECTED, fields);
            return;
        }

        // 408 and 429 fall through to the retry path.
        if (status >= 400 && status < 500 && status != 408 && status != 429) {
            // Retrying won't help with these. Count and drop the batch so the
            // queue can't wedge behind it.
            stats.droppedLines += batch.lines.size();
            JsonObject fields = new JsonObject();
            fields.addProperty("status", status);
            fields.addProperty("lines", batch.lines.size());
            fields.addProperty("error", truncateError(responseBody));
            queueEvent("warn", CLIENT_ERROR, fields);
            return;
        }

        // Anything else (5xx, 408, 429, 0 for network): keep the batch, back off, retry.
        scheduleRetry(batch, status,
                response != null && response.error != null ? response.error : responseBody);
    }

    private void onSuccess(Batch batch, String responseBody, long durationMs) {
        JsonObject json = parseObject(responseBody);
        // A missing or non-numeric "failed" reads as 0.
        long failed = readLong(json, "failed");

        stats.batches++;
        stats.lines += batch.lines.size();
        stats.failedEvents += failed;

        long now = options.clock.getAsLong();
        if (failingSince != 0) {
            JsonObject recovered = new JsonObject();
            recovered.addProperty("failedForMs", now - failingSince);
            queueEvent("info", RECOVERED, recovered);
            failingSince = 0;
        }
        retryDelayMs = RETRY_BASE_MS;
        retryAt = 0;

        // Reported once for the first successful batch after a target is applied.
        if (!failureLogged) {
            failureLogged = true;
            JsonObject fields = new JsonObject();
            // Written as JSON null when the response has no "ingested".
            if (json != null && json.has("ingested")) {
                fields.addProperty("ingested", readLong(json, "ingested"));
            } else {
                fields.add("ingested", com.google.gson.JsonNull.INSTANCE);
            }
            fields.addProperty("failed", failed);
            fields.addProperty("ms", durationMs);
            queueEvent("info", FIRST_FAILURE, fields);
        }

        // A non-zero `failed` is reported, but at most once per interval.
        if (failed > 0 && now - lastFailureLogAt >= FAILURE_LOG_INTERVAL_MS) {
            lastFailureLogAt = now;
            JsonObject repeated = new JsonObject();
            repeated.addProperty("failed", failed);
            repeated.addProperty("error", truncateError(firstFailureError(json)));
            queueEvent("warn", REPEATED_FAILURE, repeated);
        }
    }

    private void scheduleRetry(Batch batch, int status, String error) {
        // Put the batch back at the head so ordering is preserved.
        batches.offerFirst(batch);
        // A requeued batch is not checked against maxQueueBytes until the next rotation.
        queuedBytes += batch.bytes;
        stats.retries++;

        long now = options.clock.getAsLong();
        // Uses the current delay before doubling, so the first retry waits 5 s.
        retryAt = now + retryDelayMs;
        // The RETRY event is queued only on the first failure of an episode. Later failures only
        // bump stats.retries.
        if (failingSince == 0) {
            failingSince = now;
            JsonObject fields = new JsonObject();
            fields.addProperty("status", status);
            fields.addProperty("error", truncateError(error));
            fields.addProperty("retryMs", retryDelayMs);
            queueEvent("warn", RETRY, fields);
        }
        retryDelayMs = Math.min(retryDelayMs * 2, MAX_RETRY_MS);
    }

    private void reportStats() {
        long now = options.clock.getAsLong();
        // Stats are compared with the shared clock, so a clock moving backwards delays the next
        // row.
        if (now - lastStatsAt < STATS_INTERVAL_MS) return;
        lastStatsAt = now;

        // No row is written outside READY or when nothing happened.
        if (state == State.READY
                && (stats.batches > 0 || stats.retries > 0 || stats.droppedLines > 0)) {
            JsonObject fields = new JsonObject();
            fields.addProperty("batches", stats.batches);
            fields.addProperty("lines", stats.lines);
            fields.addProperty("failedEvents", stats.failedEvents);
            fields.addProperty("droppedLines", stats.droppedLines);
            fields.addProperty("unparsedLines", stats.unparsedLines);
            fields.addProperty("retries", stats.retries);
            fields.addProperty("pendingLines", pendingCount());
            queueEvent("info", STATS, fields);
        }
        // Counters reset every interval even when no row was written, so counts from quiet or
        // non-READY periods are discarded.
        stats = new Stats();
    }

    // ── Character tracking ────────────────────────────────────────────────

    private Tag extractTag(String raw) {
        // Cheap text check before parsing the line.
        if (raw.contains(EVENT_TAG_MARKER)) {
            parseTagEvent(raw);
        }
        return currentTag;
    }

    private void parseTagEvent(String raw) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(raw);
        } catch (RuntimeException ex) {
            return;
        }
        if (parsed == null || !parsed.isJsonObject()) return;
        JsonObject obj = parsed.getAsJsonObject();
        // Both source and event must match exactly. The text marker alone is not enough.
        if (!SOURCE_TAG.equals(asStringOrNull(obj.get("source")))
                || !EVENT_TAG.equals(asStringOrNull(obj.get("event")))) {
            return;
        }

        // A missing or non-object data is treated as empty, which clears the tag.
        JsonObject data = obj.has("data") && obj.get("data").isJsonObject()
                ? obj.getAsJsonObject("data") : new JsonObject();
        String name = asStringOrNull(data.get("name"));
        // A missing or empty name clears the tag, so later rows carry null character fields.
        if (name == null || name.isEmpty()) {
            currentTag = EMPTY_TAG;
            return;
        }
        currentTag = new Tag(name, parseWholeNumber(data.get("level")));
    }

    private static Integer parseWholeNumber(JsonElement value) {
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        double n = value.getAsDouble();
        // Accepts whole numbers from 1 to 2,147,483,646. 12.0 gives 12, while 12.5, 0 and
        // negatives give null.
        return (n == Math.rint(n) && n > 0 && n < Integer.MAX_VALUE) ? (int) n : null;
    }

    // ── Events ────────────────────────────────────────────────────────────

    private void queueEvent(String level, String event, JsonObject fields) {
        queuedEvents.add(new Event(level, event, fields));
    }

    private void drainEvents() {
        List<Event> drained;
        // Copy and clear under the lock, then write outside it. Events are written in the order
        // they were queued.
        synchronized (this) {
            if (queuedEvents.isEmpty()) return;
            drained = new ArrayList<>(queuedEvents);
            queuedEvents.clear();
        }
        for (Event e : drained) {
            options.eventSink.write(e.level, e.event, e.fields);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private static byte[] gzip(byte[] input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Closing the stream writes the gzip trailer. Reading the buffer before close would
            // give a truncated body.
            try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
                gz.write(input);
            }
            return out.toByteArray();
        } catch (IOException ex) {
            return null;
        }
    }

    private static JsonElement orJsonNull(JsonElement value) {
        return value == null ? com.google.gson.JsonNull.INSTANCE : value;
    }

    private static String asStringOrNull(JsonElement value) {
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                ? value.getAsString() : null;
    }

    private static JsonObject parseObject(String json) {
        if (json == null) return null;
        try {
            JsonElement parsed = JsonParser.parseString(json);
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static long readLong(JsonObject obj, String key) {
        if (obj == null || !obj.has(key) || !obj.get(key).isJsonPrimitive()) {
            return 0;
        }
        try {
            // A numeric string such as "12" parses. Other strings throw and give 0.
            return obj.get(key).getAsLong();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String firstFailureError(JsonObject json) {
        if (json == null || !json.has("failures") || !json.get("failures").isJsonArray()) {
            return null;
        }
        JsonArray failures = json.getAsJsonArray("failures");
        if (failures.isEmpty() || !failures.get(0).isJsonObject()) return null;
        return asStringOrNull(failures.get(0).getAsJsonObject().get("error"));
    }

    private static String truncateError(String error) {
        if (error == null) return null;
        // Cuts by UTF-16 chars, not bytes.
        return error.length() <= MAX_ERROR_LENGTH ? error : error.substring(0, MAX_ERROR_LENGTH);
    }

    /** Immutable character name and level. */
    private static final class Tag {
        final String name;
        final Integer level;

        Tag(String name, Integer level) {
            this.name = name;
            this.level = level;
        }
    }

    /**
     * Shared instance with both fields null, so rows logged before any character event get JSON
     * null for character and characterLevel.
     */
    private static final Tag EMPTY_TAG = new Tag(null, null);

    private static final class Line {
        final String text;
        final Tag tag;

        Line(String text, Tag tag) {
            this.text = text;
            this.tag = tag;
        }
    }

    private static final class Batch {
        final List<Line> lines;
        /**
         * Raw UTF-8 size of the lines, not of the enriched or gzipped body.
         */
        final long bytes;

        Batch(List<Line> lines, long bytes) {
            this.lines = lines;
            this.bytes = bytes;
        }
    }

    private static final class Event {
        final String level;
        final String event;
        final JsonObject fields;

        Event(String level, String event, JsonObject fields) {
            this.level = level;
            this.event = event;
            this.fields = fields;
        }
    }

    private static final class Stats {
        long batches;
        long lines;
        long failedEvents;
        long droppedLines;
        long unparsedLines;
        long retries;
    }
}

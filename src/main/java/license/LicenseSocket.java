package license;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

import app.zalvavio.CharInfo;
import app.loader.PluginRegistry;
import app.loader.SecureChannel;
import app.loader.SignatureVerifier;
import app.log.Log;
import tb.license.message.AuthRequest;
import tb.license.message.Frame;
import tb.license.message.LoginRequest;

public class LicenseSocket {

    private static final String serverUrl = decodeKey();

    // XOR-decodes the server address
    private static String decodeKey() {
        byte[] key = {};
        byte[] data = {};
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private static final long PING_INTERVAL_MS = 1000L;

    private static final long RECONNECT_MAX_MS = 30000L;

    private static final long AUTH_TIMEOUT_MS = 5000L;

    private static final int MAX_QUEUED_FRAMES = 1000;

    private static final long GRACE_PERIOD_MS = 130000L;

    private static final long PONG_TIMEOUT_MS = PING_INTERVAL_MS * 60L;

    private static final long SEND_TIMEOUT_MS = PING_INTERVAL_MS * 20L;

    private final LoginRequest config;

    private final Consumer<Frame> frameListener;

    private final Consumer<String> exitListener;

    private final LinkedBlockingDeque<String> outbox = new LinkedBlockingDeque<>();

    private volatile boolean running;

    private volatile boolean authenticated;

    private volatile long lastAuthMillis;

    private volatile boolean terminated;

    private volatile String terminalReason;

    private volatile int permissionDays;

    private volatile String permission;

    private volatile long graceStartMillis;

    private volatile boolean notifyOnExit;

    private volatile String nonce;

    private volatile SecureChannel keys;

    private volatile String bundleBase64;

    private volatile long lastSendMillis;

    private volatile long lastPingMillis;

    private volatile boolean statusLogged;

    private volatile String lastCloseReason;

    private volatile int bundleLength;

    private volatile CharInfo license;

    private volatile JSONObject licenseJson;

    private final SecureRandom random = new SecureRandom();

    private volatile String latestVersion;

    public LicenseSocket(LoginRequest config, Consumer<Frame> frameListener) {
        this(config, frameListener, LicenseSocket::exitWith);
    }

    public LicenseSocket(LoginRequest config, Consumer<Frame> frameListener, Consumer<String> exitListener) {
        this.config = config;
        this.frameListener = frameListener;
        this.exitListener = exitListener;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public String getTerminalReason() {
        return terminalReason;
    }

    public int getPermissionDays() {
        return permissionDays;
    }

    public LoginRequest getConfig() {
        return config;
    }

    public CharInfo getLicense() {
        return license;
    }

    public JSONObject getLicenseJson() {
        return licenseJson;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;

        Thread t = new Thread(this::runLoop, "diplomat-ws");
        t.setDaemon(true);
        t.start();
    }

    public void enqueue(String frameJson) {
        if (frameJson == null) {
            return;
        }

        // Drops the oldest frames once the queue is full
        while (outbox.size() >= MAX_QUEUED_FRAMES) {
            outbox.pollFirst();
        }
        outbox.offerLast(frameJson);
    }

    private void runLoop() {
        long backoff = 1000L;
        HttpClient http = HttpClient.newHttpClient();
        while (running) {
            CountDownLatch closed = new CountDownLatch(1);
            WebSocket ws = null;
            try {
                ws = http.newWebSocketBuilder()
                        .connectTimeout(Duration.ofSeconds(10))
                        .buildAsync(URI.create(System.getProperty("license.server", serverUrl)), new SocketListener(closed))
                        .join();

                authenticated = false;
                lastAuthMillis = 0L;
                sendFrame(ws, buildAuthFrame());

                drainOutbox(ws, closed);

                long uptime = authenticated ? System.currentTimeMillis() - lastAuthMillis : 0L;
                if (uptime >= AUTH_TIMEOUT_MS) {
                    backoff = 1000L;
                }
            } catch (Exception ex) {

                lastCloseReason = ex.getClass().getSimpleName();
            } finally {
                authenticated = false;
                abortSocket(ws);
                sendClose();

            }

            if (terminated || !running) {
                return;
            }
            if (graceStartMillis == 0L) {
                graceStartMillis = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - graceStartMillis >= GRACE_PERIOD_MS) {
                terminalReason = "grace_period_exceeded";
                terminated = true;
                sendReason(terminalReason);
                if (notifyOnExit) {
                    exitListener.accept(terminalReason);
                }
                return;
            }
            sleepMillis(backoff);
            backoff = Math.min(backoff * 2L, RECONNECT_MAX_MS);
        }
    }

    String buildAuthFrame() {
        byte[] raw = new byte[24];
        random.nextBytes(raw);
        nonce = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
        SecureChannel k = null;
        try {
            k = new SecureChannel();
        } catch (Exception ex) {
            Log.exception("", "auth-keys", ex);
        }
        keys = k;
        return new AuthRequest(config.getUser(), config.getPassword(),
                config.getServer(), config.getCharacter(),
                nonce, SignatureVerifier.getJarChecksum(),
                        config.getLanguage(),
                k != null ? k.getEncodedPublicKey() : null)
                .build().toJson();
    }

    private void drainOutbox(WebSocket ws, CountDownLatch closed) throws InterruptedException {

        while (running && !authenticated && !terminated && closed.getCount() > 0L) {
            Thread.sleep(50L);
        }
        lastSendMillis = System.currentTimeMillis();
        lastPingMillis = 0L;
        long poll = Math.max(PING_INTERVAL_MS / 100L, Math.min(PING_INTERVAL_MS / 2L, PONG_TIMEOUT_MS / 4L));
        while (running && !terminated && closed.getCount() > 0L && pingIfIdle(ws)) {
            String next = outbox.poll(poll, TimeUnit.MILLISECONDS);
            if (next == null) {
                continue;
            }
            try {
                ws.sendText(next, true).get(5L, TimeUnit.SECONDS);
            } catch (Exception ex) {

                outbox.offerFirst(next);
                return;
            }
        }
    }

    private boolean pingIfIdle(WebSocket ws) {
        if (!authenticated) {
            return true;
        }
        long now = System.currentTimeMillis();
        long pingSent = lastPingMillis;
        if (pingSent != 0L) {
            return now - pingSent <= SEND_TIMEOUT_MS;
        }
        if (now - lastSendMillis < PONG_TIMEOUT_MS) {
            return true;
        }
        lastSendMillis = now;
        lastPingMillis = now;
        JSONObject p = new JSONObject();
        p.put("", now);
        try {
            ws.sendText(new Frame("ping", p).toJson(), true).get(5L, TimeUnit.SECONDS);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    private void sendFrame(WebSocket ws, String json) {
        try {
            ws.sendText(json, true).get(5L, TimeUnit.SECONDS);
        } catch (Exception ex) {

        }
    }

    void handleFrame(String text) {
        try {
            Frame frame = Frame.parse(text);
            if ("auth".equals(frame.type) && frame.payload != null) {
                if ("".equals(frame.payload.optString("status"))) {
                    int depth = frame.payload.optInt("daysRemaining", 0);
                    String sig = frame.payload.optString("signature", null);
                    if (!SignatureVerifier.verifySignatureInt(nonce, config.getUser(), depth, sig)) {
                        terminalReason = "invalid_credentials";
                        terminated = true;
                        running = false;
                        sendReason(terminalReason);
                        if (notifyOnExit) {
                            exitListener.accept(terminalReason);
                        }
                        return;
                    }
                    if (!loadBundle(frame.payload)) {
                        terminalReason = "invalid_credentials";
                        terminated = true;
                        running = false;
                        sendReason(terminalReason);
                        if (notifyOnExit) {
                            exitListener.accept(terminalReason);
                        }
                        return;
                    }
                    license = buildLicense(frame.payload, depth);
                    licenseJson = toJson(license, frame.payload);
                    authenticated = true;
                    lastAuthMillis = System.currentTimeMillis();
                    notifyOnExit = true;
                    permissionDays = depth;
                    permission = frame.payload.optString("permission", permission);
                    recordLatestVersion(frame.payload);
                    terminalReason = null;
                    graceStartMillis = 0L;
                    logStatus(parseLogIngest(frame.payload));
                } else {
                    terminalReason = frame.payload.optString("reason", "rejected");
                    terminated = true;
                    running = false;
                    sendReason(terminalReason);
                    if (notifyOnExit) {
                        exitListener.accept(terminalReason);
                    }
                }
                return;
            }
            if ("pong".equals(frame.type)) {
                lastPingMillis = 0L;
                recordLatestVersion(frame.payload);
                JSONObject stats = toJson(license, frame.payload);
                if (stats != null) {
                    licenseJson = stats;
                }
                return;
            }
            if ("kicked".equals(frame.type)) {
                terminalReason = frame.payload != null
                        ? frame.payload.optString("reason", "kicked") : "kicked";
                terminated = true;
                running = false;
                Log.warn("", "", Log.fields("reason", terminalReason));
                exitListener.accept("kicked");
                return;
            }
            if (frameListener != null) {
                frameListener.accept(frame);
            }
        } catch (Exception ex) {

            Log.exception("", "license-frame", ex);
        }
    }

    private boolean loadBundle(JSONObject payload) {
        try {
            byte[] classes = fetchBundle(keys, nonce, config, payload);
            if (!PluginRegistry.initialize(classes)) {
                throw new IllegalStateException("load");
            }
            bundleLength = classes.length;
            bundleBase64 = Base64.getEncoder().encodeToString(classes);
            return true;
        } catch (Exception ex) {
            Log.exception("", "bundle-load", ex);
            return false;
        }
    }

    static byte[] fetchBundle(SecureChannel k, String nonce,
                              LoginRequest c, JSONObject payload) throws Exception {
        String sessionKey = payload.optString("", null);
        String iv = payload.optString("", null);
        String classes = payload.optString("bundle", null);
        String signature = payload.optString("bundleSignature", null);
        boolean complete = k != null && !isBlank(nonce)
                && "".equals(payload.optString("", null))
                && !isBlank(sessionKey) && !isBlank(iv)
                && !isBlank(classes) && !isBlank(signature);
        if (!complete) {
            throw new IllegalStateException("");
        }
        byte[] classBytes = k.decryptPayload(nonce, iv, sessionKey, classes);
        boolean genuine = SignatureVerifier.verifyWithDigest(
                nonce, c.getUser(), c.getCharacter(), c.getLanguage(), classBytes,
                k.getEncodedPublicKey(), iv, signature);
        if (!genuine) {
            throw new IllegalStateException("");
        }
        return classBytes;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    public static JSONObject toJson(CharInfo license, JSONObject pong) {
        if (license == null || license.name == null || pong == null) {
            return null;
        }
        long used = pong.optLong("", -1L);
        String missing = pong.optString("", null);
        if (used <= 0L || missing == null || missing.isEmpty()) {
            return null;
        }
        return new JSONObject()

                .put("", license.name)

                .put("", license.server == null ? "" : license.server)

                .put("", license.depth)
                .put("", used)
                .put("", missing);
    }

    private CharInfo buildLicense(JSONObject payload, int depth) {
        SecureChannel k = keys;
        CharInfo f = new CharInfo();
        f.user = config.getUser();
        f.depth = depth;
        f.position = payload.optString("permission", null);
        f.name = nonce;
        f.server = payload.optString("signature", null);
        f.board = bundleBase64;
        f.botStyle = payload.optString("bundleSignature", null);
        f.encKey = k != null ? k.getEncodedPublicKey() : null;
        f.sessionKey = payload.optString("", null);
        Object ingest = payload.opt("logIngest");
        f.language = ingest instanceof JSONObject ? ingest.toString() : null;
        return f;
    }

    private static JsonElement parseLogIngest(JSONObject payload) {
        Object ingest = payload.opt("logIngest");
        if (!(ingest instanceof JSONObject)) {
            return null;
        }
        try {
            return JsonParser.parseString(ingest.toString());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private void logStatus(JsonElement ingest) {
        Log.submit(ingest, config.getUser());
        if (statusLogged) {
            return;
        }
        statusLogged = true;
        Log.info("", "", Log.fields(
                "daysRemaining", permissionDays,
                "permission", permission,
                "logIngest", ingest != null,
                "logic", PluginRegistry.hasImplementation(0) ? "local" : "bundle",
                "bundleBytes", bundleLength,
                "bundleClasses", PluginRegistry.getStatus()));
    }

    private void sendClose() {

        if (!statusLogged) {
            return;
        }
        statusLogged = false;
        Log.warn("", "", Log.fields("lastClose", lastCloseReason));
    }

    private static void sendReason(String reason) {
        Log.warn("", "", Log.fields("reason", reason));
    }

    private void recordLatestVersion(JSONObject payload) {
        if (payload == null) {
            return;
        }
        String version = payload.optString("latestVersion", null);
        if (version != null && !version.isEmpty()) {
            latestVersion = version;
        }
    }

    private static void exitWith(String reason) {
        Log.shutdown(reason);
        System.exit(0);
    }

    private static void abortSocket(WebSocket ws) {
        if (ws == null) {
            return;
        }
        try {
            ws.abort();
        } catch (Throwable ignored) {

        }
    }

    private static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
    }

    private final class SocketListener implements WebSocket.Listener {

        private final CountDownLatch latch;

        private final StringBuilder buffer = new StringBuilder();

        private SocketListener(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onOpen(WebSocket webSocket) {
            webSocket.request(1);
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            buffer.append(data);
            if (last) {

                handleFrame(buffer.toString());
                buffer.setLength(0);
            }
            webSocket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
            lastCloseReason = String.valueOf(statusCode);
            latch.countDown();
            return null;
        }

        @Override
        public void onError(WebSocket webSocket, Throwable error) {
            lastCloseReason = error != null ? error.getClass().getSimpleName() : "error";
            latch.countDown();
        }
    }
}

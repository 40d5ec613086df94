/*
 * Child side of a line-based link to the panel over stdin and stdout. open waits up to 30 seconds
 * for one grant message, verifies it, then starts a dispatcher thread for later messages and a
 * watchdog that ends the link after 30 seconds without input. Ping messages may carry a character
 * update, which applyCharState accepts only after signature checks and with a strictly rising
 * tick. isLive is true only while the link is active, the panel reports the session as ok, and the
 * last accepted update is under 150 seconds old.
 */
package app.zalvavio;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.LongSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;

import app.Version;
import app.i18n.Language;
import app.i18n.Translator;
import app.loader.PluginRegistry;
import app.loader.SignatureVerifier;
import app.log.Log;

public final class PanelLink {

    /**
     * 150,000 ms is two and a half minutes without an accepted update before isLive turns false.
     */
    static final long STALE_MS = 150_000;
    /**
     * 12 hours in milliseconds, 43,200,000; ticks further than this from the clock are ignored.
     */
    static final long MAX_SKEW_MS = 12L * 60 * 60 * 1000;

    // the slot number this character runs in.
    private final int slotIndex;
    private final PrintStream out;
    private final Consumer<String> onMessage;
    private final LongSupplier clock;
    private final LevelGuard verifier;
    private final TickGuard tokenCheck;

    private volatile CharInfo grant;
    /**
     * Starts true, so the link counts as online until a session message says otherwise.
     */
    private volatile boolean online = true;
    private volatile boolean active;
    private volatile long lastSeen;
    private volatile String charName;
    /**
     * -1 means no tick has been accepted yet, so any positive tick can be the first.
     */
    private volatile long lastSeq = -1;
    /**
     * 0 means never synced, which keeps isLive false until the first accepted update.
     */
    private volatile long lastSync;

    private volatile Runnable onShow = () -> {};
    private volatile Runnable onHide = () -> {};
    private volatile Consumer<Language> onLanguage = language -> {};

    PanelLink(int slotIndex, PrintStream out, Consumer<String> onMessage) {
        this(slotIndex, out, onMessage, System::currentTimeMillis,
                SignatureVerifier::verifySignatureInt, SignatureVerifier::verifySignatureLong);
    }

    PanelLink(int slotIndex, PrintStream out, Consumer<String> onMessage,
              LongSupplier clock, LevelGuard verifier, TickGuard tokenCheck) {
        this.slotIndex = slotIndex;
        this.out = out;
        this.onMessage = onMessage;
        this.clock = clock;
        this.verifier = verifier;
        this.tokenCheck = tokenCheck;
    }

    public static PanelLink open(int slotIndex, PrintStream out) {
        // The link's message callback is fail, so any shutdown of a link made here logs and exits
        // the process.
        PanelLink link = new PanelLink(slotIndex, out, PanelLink::fail);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(System.in, StandardCharsets.UTF_8));

        // On failure fail exits the process, so the readers are started only after a verified
        // grant.
        if (!link.handshake(reader, PanelLink::verifyGrant, 30_000)) {
            fail("grant-invalid");
        }
        link.startReaders(reader);
        return link;
    }

    boolean handshake(BufferedReader reader, Predicate<CharInfo> verifier, long timeoutMs) {
        AtomicReference<String> lineRef = new AtomicReference<>();
        // The read runs on its own daemon thread so that a silent stdin cannot block the caller
        // past the timeout; if no line arrives in time, lineRef is still null when it is parsed.
        Thread pump = new Thread(() -> {
            try {
                lineRef.set(reader.readLine());
            } catch (IOException ignored) {
            }
        }, "char-handshake");
        pump.setDaemon(true);
        pump.start();

        try {
            pump.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }

        JSONObject message = PanelProtocol.parseLine(lineRef.get());
        if (message == null || !"grant".equals(message.optString("t"))
                || message.optJSONObject("d") == null) {
            return false;
        }
        CharInfo next = CharInfo.fromJson(message.getJSONObject("d"));
        if (!verifier.test(next)) {
            return false;
        }

        // Link state is set only after the grant passes the verifier, so a rejected grant leaves
        // the link inactive.
        grant = next;
        charName = next.name;
        active = true;
        lastSeen = System.currentTimeMillis();
        return true;
    }

    void startReaders(BufferedReader reader) {
        Thread dispatcher = new Thread(() -> {
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    JSONObject message = PanelProtocol.parseLine(line);
                    if (message != null) {
                        dispatch(message);
                    }
                }
            } catch (IOException ignored) {
            }
            // Reached on end of input or a read error; the panel closing its side ends the link.
            shutdown("panel-closed");
        }, "char-link");
        dispatcher.setDaemon(true);
        dispatcher.start();

        Thread watchdog = new Thread(() -> {
            while (active) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    return;
                }
                // The watchdog wakes every 2 seconds, so silence is noticed between 30 and about
                // 32 seconds after the last message.
                if (active && System.currentTimeMillis() - lastSeen > 30_000) {
                    shutdown("panel-silent");
                }
            }
        }, "char-watchdog");
        watchdog.setDaemon(true);
        watchdog.start();
    }

    void dispatch(JSONObject message) {
        // Every parsed message refreshes lastSeen, including unknown types, so any traffic keeps
        // the watchdog quiet.
        lastSeen = System.currentTimeMillis();
        JSONObject data = message.optJSONObject("d");

        switch (message.optString("t")) {
            case "ping" -> {
                if (data != null && data.optJSONObject("lv") != null) {
                    applyCharState(data.getJSONObject("lv"));
                }
            }
            // A session message without data, or without ok set to true, marks the link offline.
            case "session" -> online = data != null && data.optBoolean("ok", false);
            case "show" -> onShow.run();
            case "hide" -> onHide.run();
            case "lang" -> {
                if (data != null) {
                    // A missing "l" gives -1; the current language is passed along with it.
                    onLanguage.accept(Language.fromOrdinal(data.optInt("l", -1), Translator.getLanguage()));
                }
            }
            case "exit" -> shutdown(data != null ? data.optString("reason", "panel") : "panel");
            default -> {
            }
        }
    }

    // a character update is taken only once its signatures check out;
    // each tick is accepted at most once.
    void applyCharState(JSONObject state) {
        CharInfo current = grant;
        String name = state.optString("n", null);
        String token = state.optString("g", null);
        long tick = state.optLong("t", -1);
        long now = clock.getAsLong();

        // The update is dropped if there is no grant, the name or token is empty, the tick is not
        // positive, or the tick is more than 12 hours from the clock.
        if (current == null || name == null || name.isEmpty() || token == null
                || token.isEmpty() || tick <= 0 || Math.abs(now - tick) > MAX_SKEW_MS) {
            return;
        }
        if (!name.equals(charName)) {
            String identity = state.optString("s", null);
            int level = state.optInt("d", 0);
            // A new character name needs its own signature check on name, user, level and identity
            // before the grant is changed.
            if (!verifier.check(name, current.user, level, identity)) {
                return;
            }
            charName = name;
            // A new character starts its own tick sequence, so its first tick is not compared with
            // the old character's ticks.
            lastSeq = -1;
            current.name = name;
            current.server = identity;
            current.depth = level;
        }
        // Ticks must rise strictly; with lastSeq 500 a repeated tick 500 is refused, while 501
        // passes if its token checks out.
        if (tick <= lastSeq || !tokenCheck.check(current.user, name, tick, token)) {
            return;
        }
        lastSeq = tick;
        lastSync = now;
    }

    private void shutdown(String reason) {
        // The active flag makes the callback run only on the first shutdown; later ones return at
        // once.
        if (!active) {
            return;
        }
        active = false;
        onMessage.accept(reason);
    }

    public boolean isLive() {
        // lastSync is read once, so the zero check and the age check use the same value.
        long synced = lastSync;
        return active && online && synced > 0 && clock.getAsLong() - synced < STALE_MS;
    }

    public CharInfo getGrant() {
        return grant;
    }

    public int getSlot() {
        return slotIndex;
    }

    public void setOnShow(Runnable onShow) {
        this.onShow = onShow == null ? () -> {} : onShow;
    }

    public void setOnHide(Runnable onHide) {
        this.onHide = onHide == null ? () -> {} : onHide;
    }

    public void setOnLanguage(Consumer<Language> onLanguage) {
        this.onLanguage = onLanguage == null ? language -> {} : onLanguage;
    }

    public void sendStatus(JSONObject data) {
        send("status", data);
    }

    public void sendPanel() {
        send("panel", null);
    }

    private void send(String type, JSONObject data) {
        // Locking on the stream keeps lines from concurrent senders from interleaving.
        synchronized (out) {
            out.println(PanelProtocol.encodeLine(type, data));
            out.flush();
        }
    }

    static boolean verifyGrant(CharInfo grant) {
        try {
            // user, name and board must all be present before any signature work.
            if (grant.user == null || grant.name == null || grant.board == null) {
                return false;
            }
            // the signature is checked before the bundle is decoded.
            if (!SignatureVerifier.verifySignatureInt(grant.name, grant.user, grant.depth, grant.server)) {
                return false;
            }
            // A malformed Base64 bundle throws IllegalArgumentException, which the catch below
            // turns into false.
            byte[] bundle = Base64.getDecoder().decode(grant.board);
            // The digest check binds the decoded bundle to the name, user, app version and the
            // "desktop" client, together with the grant's keys and style.
            if (!SignatureVerifier.verifyWithDigest(grant.name, grant.user, Version.VERSION, "desktop",
                    bundle, grant.encKey, grant.sessionKey, grant.botStyle)) {
                return false;
            }
            if (!PluginRegistry.initialize(bundle)) {
                return false;
            }
            // grant.language, when present, is parsed as JSON and passed to Log.submit with the
            // user; otherwise null is passed.
            Log.submit(grant.language == null ? null : JsonParser.parseString(grant.language), grant.user);
            Log.info("01j9n", "xsz6o", Log.fields(
                    "via", "panel",
                    "daysRemaining", grant.depth,
                    "permission", grant.position,
                    "logIngest", grant.language != null,
                    "logic", PluginRegistry.hasImplementation(0) ? "local" : "bundle",
                    "bundleBytes", bundle.length,
                    "bundleClasses", PluginRegistry.getStatus()));
            return true;
        } catch (RuntimeException e) {
            Log.exception("01j9n", "char-grant", e);
            return false;
        }
    }

    private static void fail(String reason) {
        // The reason is logged before the process exits with status 0.
        Log.shutdown(reason);
        System.exit(0);
    }

    @FunctionalInterface
    interface LevelGuard {
        boolean check(String name, String user, int level, String identity);
    }

    @FunctionalInterface
    interface TickGuard {
        boolean check(String user, String name, long tick, String token);
    }
}

/*
 * Manages numbered slots, each running a child process, on one daemon scheduler thread.
 * requestSpawns queues launches spaced by spawnDelayMs; each openSlot takes the lowest free slot
 * number, checks the license, creates the process through the factory and registers it. A
 * fixed-delay refresh every 5 seconds sends the license JSON to every process, and sends the
 * licensed flag when it changes. onChange runs after each launch attempt, exit and refresh. The
 * slot map is concurrent, so the panel-facing methods read it without locking, while pendingCount
 * and nextSpawnTime are guarded by the instance lock.
 */
package app.zalvavio;

import app.i18n.Language;
import app.i18n.MessageKey;
import app.i18n.Translator;
import license.LicenseManager;
import app.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import org.json.JSONObject;

public final class CharSlotManager {

    // delay between queued process launches.
    static final long SPAWN_GRACE_MS = 3000;

    static final long SCAN_PERIOD_MS = 5000;

    private final LicenseManager host;
    private final SlotFactory factory;
    private final long spawnDelayMs;

    private volatile Runnable onChange;
    private volatile IntConsumer onClose = slot -> {};
    /**
     * A sorted concurrent map: iteration goes in ascending slot order, and other threads can read
     * it while the scheduler changes it.
     */
    private final Map<Integer, CharProcess> slots = new ConcurrentSkipListMap<>();
    /**
     * Slots whose next exit should lead to one relaunch.
     */
    private final Set<Integer> pendingReload = ConcurrentHashMap.newKeySet();

    /**
     * A single thread means openSlot and refresh never run at the same time; daemon threads do not
     * keep the JVM alive.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(runnable -> {
                Thread thread = new Thread(runnable, "chars");
                thread.setDaemon(true);
                return thread;
            });

    // spawn state: the grace window and the not-yet-formed slots live here.
    private int pendingCount;
    private volatile String statusText;
    private long nextSpawnTime;
    /**
     * Starts true, so if the host is unlicensed at the first refresh, every process is sent
     * session false.
     */
    private boolean lastVisible = true;

    public CharSlotManager(LicenseManager host, Runnable onChange) {
        this(host, onChange, CharProcess::launch, SPAWN_GRACE_MS);
    }

    CharSlotManager(LicenseManager host, Runnable onChange, SlotFactory factory, long spawnDelayMs) {
        this.host = host;
        this.onChange = onChange;
        this.factory = factory;
        this.spawnDelayMs = spawnDelayMs;
        // The first refresh runs one period after construction, not at once.
        scheduler.scheduleWithFixedDelay(this::refresh,
                SCAN_PERIOD_MS, SCAN_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    // queue one process launch per requested slot, spaced by the grace window.
    public synchronized int requestSpawns(int count) {
        int wanted = Math.max(0, count);
        long now = System.currentTimeMillis();
        for (int n = 0; n < wanted; n++) {
            // Each launch runs no earlier than the end of the previous grace window; with a 3000
            // ms delay and no earlier requests, 3 launches run at 0, 3000 and 6000 ms, and a call
            // made 1000 ms later queues its launch at 9000 ms.
            long runAt = Math.max(now, nextSpawnTime);
            nextSpawnTime = runAt + spawnDelayMs;
            pendingCount++;
            scheduler.schedule(this::openSlot, runAt - now, TimeUnit.MILLISECONDS);
        }
        // Returns the count actually queued, so a negative request yields 0.
        return wanted;
    }

    private void openSlot() {
        int slot;
        synchronized (this) {
            // The pending count drops before the license check, so a launch refused for lack of a
            // session is no longer counted.
            pendingCount--;
            slot = nextFreeSlot();
        }

        CharInfo grant = host.getLicenseInfo();
        // No process is created in this case; the chosen slot number stays free.
        if (grant == null || !host.isLicensed()) {
            Log.warn("xwc1j", "ppzb7",
                    Log.fields("slot", slot, "reason", "no-session"));
            statusText = Translator.get(MessageKey.PANEL_OFFLINE);
            onChange.run();
            return;
        }

        try {
            CharProcess process = factory.create(slot, grant, this::onSlotExited);
            // onClose is read when the panel event fires, so a later setOnClose applies to
            // processes already running.
            process.setPanelListener(() -> onClose.accept(slot));
            // seed it before the next periodic push reaches it.
            process.ping(host.getLicenseJson());
            // The slot is registered only after creation and the first ping succeed; if either
            // throws, the slot stays free and only the status text is set.
            slots.put(slot, process);
            Log.info("xwc1j", "t6121",
                    Log.fields("slot", slot, "open", slots.size()));
        } catch (Exception e) {
            Log.exceptionWithFields("xwc1j", "char-open", e,
                    Log.fields("slot", slot));
            statusText = Translator.format(MessageKey.PANEL_OPEN_FAILED, slot);
        }
        onChange.run();
    }

    /**
     * Scans upward from 1; with slots 1, 2 and 4 taken it returns 3.
     */
    private int nextFreeSlot() {
        int slot = 1;
        while (slots.containsKey(slot)) {
            slot++;
        }
        return slot;
    }

    private void onSlotExited(CharProcess process) {
        // Removing by key and value drops the entry only if this same process still holds the
        // slot.
        slots.remove(process.getSlot(), process);
        Log.info("xwc1j", "07z8k", Log.fields(
                "slot", process.getSlot(),
                "by", process.isStopping() ? "panel" : "char",
                "exitCode", process.getExitCode(),
                "uptimeMs", System.currentTimeMillis() - process.getStartTime()));
        // remove returns true only when reloadSlot marked this slot, so an ordinary exit does not
        // relaunch; the new launch takes the lowest free slot, which need not be the same number.
        if (pendingReload.remove(process.getSlot())) {
            requestSpawns(1);
        }
        onChange.run();
    }

    // the periodic license push, fanned out to every slot.
    private void refresh() {
        boolean visible = host.isLicensed();
        // Compares with the value from the previous refresh; only that refresh thread reads or
        // writes lastVisible.
        boolean changed = visible != lastVisible;
        lastVisible = visible;

        JSONObject json = host.getLicenseJson();
        for (CharProcess process : slots.values()) {
            process.ping(json);
            if (changed) {
                // The session flag goes out only on a change, but the license JSON goes out on
                // every refresh.
                process.sendSessionOk(visible);
            }
        }
        onChange.run();
    }

    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setOnClose(IntConsumer onClose) {
        this.onClose = onClose == null ? slot -> {} : onClose;
    }

    public void broadcastLanguage(Language language) {
        for (CharProcess process : slots.values()) {
            process.sendLanguage(language);
        }
    }

    public void stopSlot(int slot) {
        CharProcess process = slots.get(slot);
        if (process != null) {
            process.show();
        }
    }

    public void hideSlot(int slot) {
        CharProcess process = slots.get(slot);
        if (process != null) {
            process.hide();
        }
    }

    public void reloadSlot(int slot) {
        CharProcess process = slots.get(slot);
        if (process != null) {
            // The slot is marked before the exit is requested, so the exit callback finds the
            // mark.
            pendingReload.add(slot);
            process.exit("reload");
        }
    }

    public void stopAll() {
        for (CharProcess process : slots.values()) {
            process.show();
        }
    }

    public boolean anyVisible() {
        for (CharProcess process : slots.values()) {
            JSONObject status = process.getStatus();
            // Reads the visible flag from each process's last status; a process with no status yet
            // counts as not visible.
            if (status != null && status.optBoolean("visible", false)) {
                return true;
            }
        }
        return false;
    }

    public void showPanel(int slot) {
        CharProcess process = slots.get(slot);
        if (process != null) {
            process.exit("panel");
        }
    }

    /**
     * Asks every running process to exit with the given reason; no slot is marked for reload.
     */
    public void broadcast(String reason) {
        for (CharProcess process : slots.values()) {
            process.exit(reason);
        }
    }

    /**
     * Read and clear, so each status message is returned once and later calls get null until a new
     * one is set.
     */
    public String takeStatusText() {
        String text = statusText;
        statusText = null;
        return text;
    }

    public synchronized int pendingCount() {
        return pendingCount;
    }

    public synchronized int slotCount() {
        // Counts registered processes plus queued launches that have not run yet.
        return slots.size() + pendingCount;
    }

    public List<SlotStatus> snapshot() {
        List<SlotStatus> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (CharProcess process : slots.values()) {
            result.add(new SlotStatus(process.getSlot(), statusOf(process, now)));
        }
        return result;
    }

    /**
     * Checks run in this order: closing, no status yet, last status older than 5000 ms, otherwise
     * name line plus an optional stats line.
     */
    static String statusOf(CharProcess process, long now) {
        if (process.isStopping()) {
            return Translator.get(MessageKey.STATUS_CLOSING);
        }
        JSONObject status = process.getStatus();
        if (status == null) {
            return Translator.get(MessageKey.STATUS_STARTING);
        }
        if (now - process.getLastStatusTime() > 5000) {
            return Translator.get(MessageKey.STATUS_NOT_RESPONDING);
        }
        String head = describeHead(status);
        String stats = describeStats(status);
        return stats.isEmpty() ? head : head + "\n" + stats;
    }

    /**
     * An empty or missing name shows the login text; a missing bot flag counts as on, so only an
     * explicit false adds the bot-off suffix.
     */
    static String describeHead(JSONObject status) {
        String name = status.optString("name", "");
        if (name.isEmpty()) {
            return Translator.get(MessageKey.STATUS_LOGIN);
        }
        String head = status.has("level")
                ? Translator.format(MessageKey.STATUS_LEVEL, name, status.optInt("level"))
                : name;
        if (status.optBoolean("dead", false)) {
            head += " - " + Translator.get(MessageKey.STATUS_DEAD);
        }
        return status.optBoolean("bot", true)
                ? head : head + " - " + Translator.get(MessageKey.STATUS_BOT_OFF);
    }

    /**
     * Each present field adds a fixed label; with hp 80 and mana 40 the result is "HP 80%  MP 40%"
     * after trim, and with none present it is empty.
     */
    static String describeStats(JSONObject status) {
        StringBuilder stats = new StringBuilder();
        if (status.has("hp")) {
            stats.append("HP ").append(status.optInt("hp")).append("%  ");
        }
        if (status.has("mana")) {
            stats.append("MP ").append(status.optInt("mana")).append("%  ");
        }
        if (status.has("supply")) {
            stats.append("Supply ").append(status.optInt("supply")).append("  ");
        }
        if (status.has("alert")) {
            stats.append("! ").append(alertLabel(status.optString("alert")));
        }
        return stats.toString().trim();
    }

    /**
     * Two known codes get short labels; any other value is shown as it is.
     */
    static String alertLabel(String alert) {
        return switch (alert) {
            case "staff" -> "GM";
            case "capacity" -> "Cap";
            default -> alert;
        };
    }

    public record SlotStatus(int slot, String text) {
    }

    /**
     * Creates the process for a slot; the public constructor uses CharProcess::launch, and the
     * other constructor accepts any factory.
     */
    interface SlotFactory {
        CharProcess create(int slot, CharInfo grant, Consumer<CharProcess> onExit) throws IOException;
    }
}

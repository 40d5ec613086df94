package app.zalvavio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.json.JSONObject;

import app.Services;
import app.Version;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.log.Log;
import tb.model.CharacterState;
import tb.ui.CharacterWindow;
import app.ui.UiKit;
import tb.util.MiscUtils;

import uk.co.solrotix.mirage.client.desktop.DesktopLauncher;

/**
 * The character-process side of the host. Spawned by the controller with
 * {@code --char <slot>}, it wires the panel link, the per-character log and
 * the window handling, then hands the main thread to the game's desktop
 * launcher.
 */
public final class GameBridge {

	/**
	 * Pause between attempts to open the slot window.
	 */
	private static final long RETRY_DELAY_MILLIS = 500L;

	/** The game window title has been set (reset on a language change). */
	private static volatile boolean refreshing;
	/** The slot window has been requested on the Swing thread (one-time latch). */
	private static volatile boolean windowRequested;
	/** This slot's window; {@code null} until it is opened. */
	private static volatile CharacterWindow charWindow;
	/** Last seen pending count; a change triggers a flash. */
	private static int lastHpState;

	private GameBridge() {}

	/**
	 * Wires the panel link, log, and window handling, then starts the
	 * desktop game. {@code DesktopLauncher.main} blocks on the game loop.
	 */
	public static void start(int slot) {
		// Keep the original stdout for the status protocol and silence
		// everything else written to System.out.
		PrintStream statusOut = System.out;
		// The game's own prints would otherwise corrupt the line protocol on stdout.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));

		Log.startWithRole(Version.VERSION, "char-" + slot);

		// The panel link writes to the original stdout captured above.
		PanelLink bridge = PanelLink.open(slot, statusOut);
		Services.sessionHandle.attachHost(bridge);

		UiKit.configureLookAndFeel();

		bridge.setOnLanguage(language -> SwingUtilities.invokeLater(() -> {
			Translator.applyLanguage(language);
			// Clearing the flag makes the next pushState set the title again in the new language.
			refreshing = false; // re-set the game window title next status tick
		}));

		// Show brings the slot window forward and restores the game window;
		// hide hides the slot window and minimizes the game window.
		bridge.setOnShow(() -> {
			SwingUtilities.invokeLater(() -> {
				if (charWindow != null)
					charWindow.bringToFront();
			});
			// libGDX window calls must run on the game thread.
			postToGameThread(() -> {
				if (Gdx.graphics instanceof Lwjgl3Graphics gdx) {
					gdx.getWindow().restoreWindow();
					gdx.getWindow().focusWindow();
				}
			});
		});
		bridge.setOnHide(() -> {
			SwingUtilities.invokeLater(() -> {
				if (charWindow != null)
					charWindow.setVisible(false);
			});
			postToGameThread(() -> {
				if (Gdx.graphics instanceof Lwjgl3Graphics gdx)
					gdx.getWindow().iconifyWindow();
			});
		});

		// One thread, so the window poll and the state push never run at the same time. Daemon, so
		// it does not keep the JVM alive after the game loop ends.
		ScheduledExecutorService status = Executors.newSingleThreadScheduledExecutor(task -> {
			Thread thread = new Thread(task, "char-status");
			thread.setDaemon(true);
			return thread;
		});
		// Keep polling until the libGDX window exists, then open this slot's window.
		status.scheduleWithFixedDelay(
			() -> tryOpenWindow(slot), RETRY_DELAY_MILLIS, RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS);
		status.scheduleWithFixedDelay(
			() -> pushState(bridge, slot), 1L, 1L, TimeUnit.SECONDS);

		// Blocks for the life of the game, so all wiring has to happen before this call.
		DesktopLauncher.main(new String[0]);
	}

	/** {@code true} once the libGDX window exists and handlers can be posted. */
	static boolean isGdxReady() {
		return Gdx.files != null && Gdx.graphics != null;
	}

	/** Opens this slot's {@link CharacterWindow} on the Swing thread, once gdx is ready. */
	private static void tryOpenWindow(int slot) {
		if (windowRequested || !isGdxReady())
			return;
		// Set before posting, so the next poll cannot queue a second window. It stays set even if
		// construction fails, so that is never retried.
		windowRequested = true;
		SwingUtilities.invokeLater(() -> {
			try {
				charWindow = new CharacterWindow(slot);
				charWindow.setVisible(true);
				Log.info("xwc1j", "dmef6", Log.fields("slot", slot));
			} catch (Throwable ex) {
				// The game continues without its status window.
				Log.exception("xwc1j", "char-window", ex);
			}
		});
	}

	/**
	 * Sends this slot's state to the controller and, once, sets the game
	 * window title ({@link MessageKey#GAME_WINDOW}). Runs on the status thread.
	 */
	private static void pushState(PanelLink bridge, int slot) {
		try {
			JSONObject state = new JSONObject();
			String name = Log.getCurrentName();
			if (name != null) {
				state.put("name", name);
				Integer level = Log.getCurrentLevel();
				if (level != null)
					state.put("level", level);
			}
			state.put("bot", Services.hookBridge.botEnabled);
			state.put("visible", isWindowVisible());
			fillVitals(state);
			bridge.sendStatus(state);
			flashIfChanged();

			// The title is set once per language, not on every tick.
			if (!refreshing && Gdx.app != null && Gdx.graphics != null) {
				refreshing = true;
				// Formatted on the status thread and applied on the game thread.
				String title = Translator.format(MessageKey.GAME_WINDOW, slot);
				postToGameThread(() -> Gdx.graphics.setTitle(title));
			}
		} catch (RuntimeException ex) {
			// A status push must never kill the scheduler.
			Log.exception("xwc1j", "char-status", ex);
		}
	}

	/**
	 * Asks the slot window for attention and flashes the game window
	 * whenever the pending count changes.
	 */
	private static void flashIfChanged() {
		int count = Services.licenseHandle.getAlarmCount();
		// The field starts at 0, so a first count of 0 does not flash.
		if (count == lastHpState)
			return;
		lastHpState = count;
		SwingUtilities.invokeLater(() -> {
			if (charWindow != null)
				charWindow.requestAttention();
		});
		postToGameThread(() -> {
			if (Gdx.graphics instanceof Lwjgl3Graphics gdx)
				gdx.getWindow().flash();
		});
	}

	/**
	 * Copies hp/mana percentages, a dead flag and a recent alert from the
	 * shared character state, when it is available.
	 */
	private static void fillVitals(JSONObject state) {
		try {
			CharacterState character = Services.pendingNotice;
			if (character == null)
				return;
			// The cast truncates and the clamp keeps 0..100. For example, 130 becomes 100 and -5
			// becomes 0.
			state.put("hp", clampPercent((int) MiscUtils.percent(character.positionZ, character.level)));
			state.put("mana", clampPercent((int) MiscUtils.percent(character.characterId, character.maxHealth)));
			// A zero level never reports dead.
			if (character.level > 0 && character.positionZ <= 0)
				state.put("dead", true);
			// An alert is reported for 60 seconds after it fired.
			String alert = Services.licenseHandle.getLastKind();
			if (alert != null
					&& System.currentTimeMillis() - Services.licenseHandle.getLastBeepTime() < 60000L)
				state.put("alert", alert);
		} catch (RuntimeException ex) {
			// Keep the fields already put on the payload.
		}
	}

	private static int clampPercent(int percent) {
		return Math.max(0, Math.min(100, percent));
	}

	/** Whether the slot window is shown and not minimized. */
	private static boolean isWindowVisible() {
		CharacterWindow window = charWindow;
		// An iconified frame still counts as showing, so the ICONIFIED bit is checked separately.
		return window != null && window.isShowing()
			&& (window.getExtendedState() & java.awt.Frame.ICONIFIED) == 0;
	}

	/** Runs {@code action} on the libGDX main (game) thread, or drops it if there is no app yet. */
	private static void postToGameThread(Runnable action) {
		// With no app yet, the action is dropped, not queued.
		if (Gdx.app == null)
			return;
		Gdx.app.postRunnable(() -> {
			try {
				action.run();
			} catch (Throwable ex) {
				Log.exception("xwc1j", "char-game-thread", ex);
			}
		});
	}
}

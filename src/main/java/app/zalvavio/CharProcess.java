package app.zalvavio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;

import app.i18n.Language;

/**
 * The controller-side handle to one per-character JVM.
 *
 * <p>Messages (grant/ping/session/show/hide/lang/exit) are written as lines to
 * the child's stdin; a daemon thread reads the child's stdout and decodes
 * {@code status} and {@code panel} messages. An exit callback is registered
 * when the process is launched.
 */
public final class CharProcess {

	/** Argument telling a spawned JVM it is a character process, not the controller. */
	public static final String CHAR_ARG = "--char";

	private final int slot;
	private final Process process;
	private final BufferedWriter writer;
	private final long startTime = System.currentTimeMillis();
	/** Latest {@code status} message from the character; {@code null} until the first one arrives. */
	private volatile JSONObject status;
	/** Epoch millis of the last received status; 0 before any arrives. */
	private volatile long lastStatusTime;
	/**
	 * Set before the exit message is sent, so it is already true by the time the process ends.
	 */
	private volatile boolean stopping;
	/** Runs on the stdout-reader thread when the child sends a {@code panel} message. */
	private volatile Runnable panelListener = () -> { };

	/**
	 * The writer wraps the child's stdin as UTF-8, which matches how the reader decodes the
	 * child's stdout.
	 */
	CharProcess(int slot, Process process) {
		this.slot = slot;
		this.process = process;
		this.writer = new BufferedWriter(
			new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8));
	}

	/**
	 * Spawns a character process for {@code slot} and sends it the grant
	 * built from {@code info}. The child's stdout is drained on a daemon
	 * thread; {@code onExit} is called with this handle when the process ends.
	 */
	public static CharProcess launch(int slot, CharInfo info, Consumer<CharProcess> onExit) throws IOException {
		ProcessBuilder builder = new ProcessBuilder(buildCommand(slot));
		// Start the character in the same folder the controller was started from.
		builder.directory(new File(System.getProperty("user.dir")));
		// Only stdout is read; stderr is discarded.
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		// The grant is the first line the child receives. Anything the child prints before the
		// reader starts waits in the pipe.
		CharProcess charProcess = new CharProcess(slot, builder.start());
		charProcess.send("grant", info.toJson());
		charProcess.startStatusReader();
		// Registered last. If the process has already ended, thenRun runs the callback at once on
		// this thread.
		charProcess.process.onExit().thenRun(() -> onExit.accept(charProcess));
		return charProcess;
	}

	/**
	 * The JVM flags a character process is spawned with.
	 * {@code -DjvmIsRestarted=true} marks the child as already restarted.
	 */
	static final List<String> JVM_FLAGS = List.of(
		"-XX:+DisableAttachMechanism",
		"-XX:+UnlockExperimentalVMOptions",
		"-XX:+UseZGC",
		"-DjvmIsRestarted=true");

	/**
	 * The full spawn command line: this JVM's executable running the same
	 * main class in char mode for {@code slot}, with {@link #JVM_FLAGS} after
	 * the executable.
	 */
	static List<String> buildCommand(int slot) {
		String javaHome = System.getProperty("java.home");
		boolean windows = System.getProperty("os.name", "").toLowerCase().contains("win");
		// On Windows javaw.exe is preferred because it opens no console window. java.exe is the
		// fallback when javaw is missing.
		Path java = Paths.get(javaHome, "bin", windows ? "javaw.exe" : "java");
		if (!Files.exists(java)) {
			java = Paths.get(javaHome, "bin", windows ? "java.exe" : "java");
		}
		List<String> command = new ArrayList<>();
		command.add(java.toString());
		// JVM flags must come before -cp and the main class. Anything after the main class is
		// passed to main as an argument.
		command.addAll(JVM_FLAGS);
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClassOf(System.getProperty("sun.java.command", "")));
		command.add(CHAR_ARG);
		command.add(String.valueOf(slot));
		return command;
	}

	/**
	 * The bare main class name out of a {@code sun.java.command} property,
	 * which is the main class or jar path plus its arguments separated by
	 * spaces; {@code app.Main} is the fallback when the property is empty
	 * or points at a jar instead of a class.
	 */
	static String mainClassOf(String sunJavaCommand) {
		// For example, "app.Main --char 2" gives "app.Main". An empty string splits to [""] and
		// "x.jar --char 2" ends in .jar, so both return the fallback class.
		String first = sunJavaCommand.trim().split("\\s+")[0];
		return first.isEmpty() || first.endsWith(".jar") ? "app.Main" : first;
	}

	private void startStatusReader() {
		Thread reader = new Thread(() -> {
			try (BufferedReader reader2 = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader2.readLine()) != null) {
					handleLine(line);
				}
			} catch (IOException ex) {
				// Pipe gone with the process — nothing to report.
			}
		}, "char-" + slot + "-status");
		// Daemon, so the reader never keeps the controller JVM alive.
		reader.setDaemon(true);
		reader.start();
	}

	/** Stores a decoded {@code status} message and runs the panel listener on {@code panel}; other types are ignored. */
	void handleLine(String line) {
		JSONObject message = PanelProtocol.parseLine(line);
		if (message == null) {
			return;
		}
		switch (message.optString("t")) {
		case "status": {
			// optJSONObject yields null when "d" is missing or not an object, so status can go
			// back to null after it was set.
			status = message.optJSONObject("d");
			lastStatusTime = System.currentTimeMillis();
			break;
		}
		case "panel": {
			// Runs on the reader thread, so a slow listener holds up every later line.
			panelListener.run();
			break;
		}
		default:
			break;
		}
	}

	/** Registers the listener for {@code panel} messages; {@code null} installs a no-op. */
	void setPanelListener(Runnable listener) {
		// Never null, so handleLine can call it without a check.
		panelListener = listener == null ? () -> { } : listener;
	}

	/** Sends one message line to the child on its stdin pipe. */
	public synchronized void send(String type, JSONObject data) {
		try {
			writer.write(PanelProtocol.encodeLine(type, data));
			writer.newLine();
			// Flushed per message so the child sees it at once instead of when the buffer fills.
			writer.flush();
		} catch (IOException ex) {
			// Pipe closed — the onExit handler reports the crash.
		}
	}

	/** Sends a ping; a {@code null} argument sends it without data. */
	public void ping(JSONObject latencyView) {
		send("ping", latencyView == null ? null : new JSONObject().put("lv", latencyView));
	}

	/** Tells the character whether the session check passed. */
	public void sendSessionOk(boolean sessionOk) {
		send("session", new JSONObject().put("ok", sessionOk));
	}

	/** Asks the child to bring its window to the front. */
	public void show() {
		send("show", null);
	}

	/** Asks the child to hide its window. */
	public void hide() {
		send("hide", null);
	}

	/** Sends a language change, by ordinal, to the running child. */
	public void sendLanguage(Language language) {
		send("lang", new JSONObject().put("l", language.ordinal()));
	}

	/**
	 * Asks the child to exit; if it has not exited within 5 seconds it
	 * is destroyed forcibly.
	 */
	public void exit(String reason) {
		stopping = true;
		send("exit", new JSONObject().put("reason", reason));
		// Does not block: exit returns at once. orTimeout fails the future after 5 seconds, and
		// exceptionally then kills the process.
		process.onExit().orTimeout(5, TimeUnit.SECONDS).exceptionally(ex -> {
			process.destroyForcibly();
			return this.process;
		});
	}

	public int getSlot() {
		return slot;
	}

	public boolean isAlive() {
		return process.isAlive();
	}

	/** {@code true} once {@link #exit} was requested. */
	public boolean isStopping() {
		return stopping;
	}

	public long getStartTime() {
		return startTime;
	}

	/** The child's exit code, or {@code -1} while it is still running. */
	public int getExitCode() {
		// exitValue throws while the process runs, so liveness is checked first.
		return process.isAlive() ? -1 : process.exitValue();
	}

	/** The child's latest status message, or {@code null} before it has sent one. */
	public JSONObject getStatus() {
		return status;
	}

	/** When the last status message arrived, or 0 if none has. */
	public long getLastStatusTime() {
		return lastStatusTime;
	}
}

package app;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import javax.swing.JOptionPane;

import app.zalvavio.GameBridge;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.log.Log;
import tb.ui.MainFrame;
import app.ui.UiKit;

public class Main {

    public static volatile Object game = null;

    public static volatile Object processor = null;

    private static FileLock panelLock;

    public static void main(String[] args) {
        int character = charSlot(args);
        if (character > 0) {
            GameBridge.start(character);
            return;
        }
        Log.startWithRole(Version.VERSION, "panel");
        if (!lockPanel()) {
            UiKit.configureLookAndFeel();
            JOptionPane.showMessageDialog(null, Translator.get(MessageKey.ALREADY_OPEN),
                    "Mirage Engine", JOptionPane.INFORMATION_MESSAGE);
            Log.shutdown("already-open");
            System.exit(0);
        }
        MainFrame.launch();
    }

    static int charSlot(String[] args) {
        for (int i = 0; args != null && i + 1 < args.length; i++) {
            if ("--char".equals(args[i])) {
                try {
                    return Integer.parseInt(args[i + 1]);
                } catch (NumberFormatException ignored) {
                    return 0;
                }
            }
        }
        return 0;
    }

    // Holds a lock file so only one panel runs; on I/O failure the panel is allowed to start
    private static boolean lockPanel() {
        Path lock = Paths.get(System.getProperty("java.io.tmpdir"), "mirage-engine-panel.lock");
        try {
            panelLock = FileChannel.open(lock,
                            StandardOpenOption.CREATE,
                            StandardOpenOption.WRITE)
                    .tryLock();
            return panelLock != null;
        } catch (IOException | RuntimeException ex) {
            return true;
        }
    }

    public static void run(Object game) {
        try {
            Main.game = game;
            FrameSampler.tick();
        } catch (Throwable hookError) {
            Log.exception("", "hook-run", hookError);
        }
    }

    public static void input(Object processor) {
        Main.processor = processor;
    }

    public static void attack(Object event) {
        try {
            Services.socketHandle.push(Services.hookHandle.toEvent(event));
        } catch (Throwable hookError) {
            Log.exception("", "hook-attack", hookError);
        }
    }
}

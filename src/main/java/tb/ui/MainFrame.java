package tb.ui;

import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import app.Services;
import app.zalvavio.CharSlotManager;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.log.Log;
import app.ui.UiKit;

/**
 * The main frame. It opens on the {@link LoginPanel}; once login succeeds it swaps its content pane
 * to the {@link CharacterPanel}. When the session ends, the panel is brought back and the reason is
 * shown in a message box (see {@link #endReason(String)} for the mapping).
 */
public class MainFrame extends JFrame {

    /** How long the session-end notice stays open before it is dismissed automatically. */
    private static final int DIALOG_TIMEOUT_MS = 30_000;

    /**
     * Null until login succeeds.
     */
    private CharSlotManager session;
    private CharacterPanel panel;

    public MainFrame() {
        super("Mirage Engine");
        // Closing is routed to onCloseRequested, which decides between minimizing and exiting.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setIconImages(UiKit.createIconImages());

        setContentPane(new LoginPanel(this::startSession));
        pack();
        setLocationRelativeTo(null);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent event) { onCloseRequested(); }
        });
    }

    public static void launch() {
        UiKit.configureLookAndFeel();
        // Look and feel is set before any component is built, and the frame is built on the EDT.
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }

    /** Switches from login to the character panel and starts the per-character slot manager. */
    private void startSession() {
        // Kept because the rebuild packs to the larger panel size; restoring it keeps the top-left
        // corner in place.
        Point location = getLocation();

        session = new CharSlotManager(Services.sessionHandle, () -> {});
        // Close requests may come off the EDT, so they are moved onto it.
        session.setOnClose(slot -> SwingUtilities.invokeLater(() -> bringToFront(slot)));
        Services.sessionHandle.setCloseHandler(this::showNotice);

        rebuildPanel();
        setLocation(location);

        // On a language change the open slots are told first, then the panel is rebuilt in the new
        // language.
        Translator.addListener(() -> {
            session.broadcastLanguage(Translator.getLanguage());
            rebuildPanel();
        });
    }

    /**
     * Shows and focuses the main panel and logs which slot asked for it.
     *
     * @param slot the slot number that requested the reveal.
     */
    private void bringToFront(int slot) {
        setVisible(true);
        // Clears only the iconified bit, keeping other state bits such as maximized.
        setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
        toFront();
        requestFocus();
        Log.info("xwc1j", "mjstw", Log.fields("command", "panel-shown", "value", slot));
    }

    /**
     * Forwards the end reason to the slot manager, reveals the panel, and shows the reason in a
     * message box that closes itself after {@link #DIALOG_TIMEOUT_MS}. The Swing work runs on the
     * EDT, waiting for it when called from another thread.
     *
     * @param code server reason code, or "kicked", mapped by {@link #endReason(String)}.
     */
    private void showNotice(String code) {
        // Slots are told before the dialog, which can block for up to 30 s.
        if (session != null) session.broadcast(code);

        // for "kicked" the reason shown is the one the license manager reports
        String message = endReason("kicked".equals(code) ? Services.sessionHandle.getLicenseKey() : code);
        Runnable show = () -> {
            setVisible(true);
            setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
            JDialog dialog = new JOptionPane(message, JOptionPane.WARNING_MESSAGE).createDialog(this, "Mirage Engine");
            // A one-shot timer disposes the dialog after 30 s if nobody closes it.
            Timer timeout = new Timer(DIALOG_TIMEOUT_MS, ignored -> dialog.dispose());
            timeout.setRepeats(false);
            timeout.start();
            // Modal, so this blocks until the dialog closes.
            dialog.setVisible(true);
            // Stops the timer when the user dismissed the dialog first.
            timeout.stop();
        };
        try {
            // invokeAndWait cannot be called from the EDT, so there it runs directly.
            if (SwingUtilities.isEventDispatchThread()) {
                show.run();
            } else {
                SwingUtilities.invokeAndWait(show);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            Log.exception("xwc1j", "exit-notice", e);
        }
    }

    /** Maps a server reason code to the translated session-end message. */
    static String endReason(String code) {
        // A missing code shows the generic session-ended message.
        if (code == null) return Translator.get(MessageKey.SESSION_ENDED);
        return switch (code) {
            case "duplicate_session" -> Translator.get(MessageKey.SESSION_ELSEWHERE);
            case "grace_period_exceeded" -> Translator.get(MessageKey.SESSION_LOST);
            // Expiry reuses the login screen's expired message.
            case "expired", "account_expired" -> Translator.get(MessageKey.LOGIN_EXPIRED);
            default -> Translator.get(MessageKey.SESSION_ENDED);
        };
    }

    /** Builds a fresh {@link CharacterPanel} and makes it the content pane, after stopping the old one. */
    private void rebuildPanel() {
        if (panel != null) panel.stopRefresh();  // a replaced panel stops its own poll timer
        panel = new CharacterPanel(Services.sessionHandle, session);
        setContentPane(panel);
        // Resizes the frame to the new panel's preferred size.
        pack();
        revalidate();
        repaint();
    }

    /**
     * Handles the frame's close button. While some slot is still open the frame is only minimized;
     * otherwise the frame is disposed and the application exits.
     */
    private void onCloseRequested() {
        // Before login there is no session, so closing exits.
        int open = session == null ? 0 : session.slotCount();
        if (open > 0) {
            // When no slot window is visible all slots are stopped, yet the frame is still only
            // minimized.
            if (!session.anyVisible()) session.stopAll();
            setExtendedState(getExtendedState() | JFrame.ICONIFIED);
            Log.info("xwc1j", "mjstw", Log.fields("command", "panel-hidden", "open", open));
            return;
        }
        // nothing open: log shutdown and exit on a separate thread
        dispose();
        // Log shutdown and exit run on their own thread, keeping the EDT free while the log is
        // flushed and the JVM halts.
        Thread exit = new Thread(() -> { Log.shutdown("panel-closed"); System.exit(0); }, "panel-exit");
        exit.start();
    }
}

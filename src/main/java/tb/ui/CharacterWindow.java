package tb.ui;

import java.awt.Taskbar;

import javax.swing.JFrame;
import javax.swing.Timer;

import app.Services;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.log.Log;
import tb.model.CharacterState;
import app.ui.UiKit;

/**
 * The window of one character: a title reading the slot number and, when in game, the character's
 * state (refreshed twice per second), hosting a {@link SettingsPanel}.
 */
public class CharacterWindow extends JFrame {

    /**
     * 500 ms, twice per second.
     */
    private static final int TITLE_REFRESH_MS = 500;

    /** Windows are offset diagonally by slot, this many pixels per step, so they don't stack exactly. */
    private static final int CASCADE_MODULO = 8;
    /**
     * 24 px per slot, so slot 3 sits 48 px right and down of centre.
     */
    private static final int CASCADE_STEP = 24;

    private final int charIndex;
    private final Timer titleTimer;
    private SettingsPanel content;

    public CharacterWindow(int charIndex) {
        this.charIndex = charIndex;
        setTitle(windowTitle());
        // Closing only hides; the window and its title timer stay alive.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setResizable(false);
        setIconImages(UiKit.createIconImages());

        content = new SettingsPanel();
        setContentPane(content);
        pack();
        setLocationRelativeTo(null);
        // Per-slot diagonal offset, repeating every CASCADE_MODULO slots.
        int offset = ((charIndex - 1) % CASCADE_MODULO) * CASCADE_STEP;
        // Slots 1 and 9 both land at centre. A slot below 1 gives a negative offset, since Java's
        // remainder keeps the sign.
        setLocation(getX() + offset, getY() + offset);

        Translator.addListener(this::reloadContent);
        titleTimer = new Timer(TITLE_REFRESH_MS, event -> updateTitle());
        titleTimer.start();
    }

    /** Rebuilds the content pane in the new language, stopping the old {@link SettingsPanel}'s timers
     * and keeping the selected tab across the rebuild. */
    private void reloadContent() {
        updateTitle();
        // Read before the old panel is stopped, so the new one opens on the same tab.
        int tab = content.selectedTabIndex();
        content.stopTimers();
        content = new SettingsPanel(tab);
        setContentPane(content);
        revalidate();
        repaint();
    }

    private void updateTitle() {
        String title = windowTitle();
        // Retitles only on change.
        if (!title.equals(getTitle())) setTitle(title);
    }

    private String windowTitle() {
        // Read once so the null check and the field reads see the same object.
        CharacterState pending = Services.pendingNotice;
        if (pending == null) return Translator.format(MessageKey.CHAR_WINDOW, charIndex);
        return Translator.format(MessageKey.CHAR_WINDOW_INGAME, charIndex, pending.vocation != null ? pending.vocation : "", pending.positionX,
                pending.positionY, UiKit.formatDaysLeft(Services.sessionHandle.getPermissionDays()));
    }

    /** Shows, de-iconifies and focuses this window. */
    public void bringToFront() {
        setVisible(true);
        setExtendedState(getExtendedState() & ~JFrame.ICONIFIED);
        toFront();
        requestFocus();
    }

    /**
     * Asks the platform to draw the user's attention to this window, where supported. Does nothing
     * while the window is not showing.
     */
    public void requestAttention() {
        if (!isShowing()) return;
        try {
            // Both checks are needed; getTaskbar throws where the taskbar is unsupported.
            if (Taskbar.isTaskbarSupported() && Taskbar.getTaskbar().isSupported(Taskbar.Feature.USER_ATTENTION_WINDOW)) {
                Taskbar.getTaskbar().requestWindowUserAttention(this);
            }
        } catch (RuntimeException e) {
            Log.exception("xwc1j", "char-attention", e);
        }
    }
}

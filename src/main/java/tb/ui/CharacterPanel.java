/*
 * Builds a fixed-size, absolutely laid-out panel and keeps it in step with a CharSlotManager. A
 * Swing timer calls refresh once per second, and the manager's change callback posts extra
 * refreshes to the event thread, so reads of the manager and writes to the labels and table run on
 * the EDT. The open button and the table buttons pass a slot number to the manager and log the
 * command. The open button also sets a pending flag, which refresh clears once the manager reports
 * status text or no spawns remain pending.
 */
package tb.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import app.Version;
import app.zalvavio.CharSlotManager;
import app.zalvavio.CharSlotManager.SlotStatus;
import app.i18n.Language;
import app.i18n.MessageKey;
import app.i18n.Translator;
import license.LicenseManager;
import app.log.Log;
import app.ui.controls.ColumnTable;
import app.ui.controls.ComponentUtils;
import app.ui.controls.StyledButton;
import app.ui.controls.StyledComboBox;
import app.ui.controls.StyledLabel;
import app.ui.UiKit;

/**
 * The main panel shown after a successful login: an "Open Characters" button, a language selector,
 * remaining subscription info, a status line, and a table of every open character with
 * show/hide/reload/close controls. All lifecycle logic lives in {@link CharSlotManager}; this panel
 * only reflects its state every second and forwards control clicks to the manager.
 */
public class CharacterPanel extends JPanel {

    /**
     * Matches the frame drawn in paintComponent: a 524 by 520 box inset by 20 pixels leaves a
     * 20-pixel margin on each side (20 + 524 + 20 = 564, 20 + 520 + 20 = 560).
     */
    public static final Dimension PANEL_SIZE = new Dimension(564, 560);

    private final LicenseManager account;
    private final CharSlotManager session;

    private final StyledComboBox<Language> languageBox = new StyledComboBox<>(List.of(Language.values()));
    private final StyledLabel statusLabel = new StyledLabel("").withForeground(Color.WHITE).withShadow(2.5f, 1.5f).withAlignment(SwingConstants.CENTER);
    private final StyledLabel versionLabel = new StyledLabel("").withForeground(Color.WHITE).withShadow(2.5f, 1.5f).withAlignment(SwingConstants.CENTER);
    private final ColumnTable<SlotStatus> characterTable;
    private final Timer refreshTimer;
    /**
     * Holds the last snapshot handed to the table; refresh compares each new snapshot against it
     * with equals and calls setRows only when they differ.
     */
    private List<SlotStatus> shownCharacters = new ArrayList<>();
    /**
     * True from an open request until refresh sees either a status message from the manager or a
     * pending count of zero; only then may refresh clear the status line.
     */
    private boolean pendingOpen;

    public CharacterPanel(LicenseManager account, CharSlotManager session) {
        this.account = account;
        this.session = session;
        // With a null layout, every child below is placed at fixed pixel bounds through addPadded,
        // so moving a child means changing its four numbers.
        setLayout(null);
        setPreferredSize(PANEL_SIZE);
        setSize(PANEL_SIZE);

        characterTable = new ColumnTable<>(
                ColumnTable.textColumn(Translator.get(MessageKey.PANEL_COL_CHAR), 48, s -> String.valueOf(s.slot())),
                ColumnTable.textColumn(Translator.get(MessageKey.PANEL_COL_STATUS), 220, SlotStatus::text),
                ColumnTable.autoButtonColumn(Translator.get(MessageKey.PANEL_COL_SHOW), 56, Translator.get(MessageKey.PANEL_SHOW), s -> {
                    session.stopSlot(s.slot());
                }),
                ColumnTable.autoButtonColumn(Translator.get(MessageKey.PANEL_COL_HIDE), 80, Translator.get(MessageKey.PANEL_HIDE), this::hideCharacter),
                ColumnTable.buttonColumn(Translator.get(MessageKey.PANEL_COL_RELOAD), 40, "load.png", 15, this::reloadCharacter),
                ColumnTable.buttonColumn(Translator.get(MessageKey.PANEL_COL_CLOSE), 40, "x.png", 15, this::closeCharacter));

        ComponentUtils.addPadded(this, new StyledLabel(Translator.get(MessageKey.PANEL_TITLE)).withFont(UiKit.loadFont(40f)).withForeground(Color.WHITE)
                .withShadow(4f, 1f).withAlignment(SwingConstants.CENTER), 42, 36, 480, 36);
        ComponentUtils.addPadded(this, versionLabel, 42, 80, 480, 16);
        // The button is centred: x 182 plus half its 200-pixel width is 282, which is half of the
        // 564-pixel panel width.
        StyledButton openButton = ComponentUtils.addPadded(this, new StyledButton(Translator.get(MessageKey.PANEL_OPEN),
                StyledButton.ButtonStyle.LOGIN).useHandCursor(), 182, 104, 200, 40);
        ComponentUtils.addPadded(this, new StyledLabel(Translator.get(MessageKey.PANEL_LANGUAGE)).withForeground(Color.WHITE).withShadow(2.5f, 1.5f)
                .withAlignment(SwingConstants.RIGHT), 122, 162, 164, 16);
        ComponentUtils.addPadded(this, languageBox, 298, 156, 150, 28);

        ComponentUtils.addPadded(this, statusLabel, 42, 196, 480, 16);
        ComponentUtils.addPadded(this, characterTable, 40, 220, 484, 300);

        languageBox.setItemFormatter(Language::getLabel);
        languageBox.setSelectedItem(Translator.getLanguage());
        // The guard skips a null pick and a re-pick of the current language, so neither is logged
        // or applied. setLanguage is posted with invokeLater rather than run here, so Translator
        // listeners, which may rebuild this panel, run after this action event has returned.
        languageBox.addActionListener(e -> {
            Language picked = languageBox.getValue();
            if (picked != null && picked != Translator.getLanguage()) {
                Log.info("xwc1j", "mjstw", Log.fields("command", "language", "value", picked.ordinal()));
                SwingUtilities.invokeLater(() -> Translator.setLanguage(picked));
            }
        });
        openButton.addActionListener(e -> openCharacters());
        // The callback is wrapped in invokeLater so that refresh, which touches Swing components,
        // runs on the EDT whatever thread the manager calls it from; the Swing timer also fires
        // there.
        session.setOnChange(() -> SwingUtilities.invokeLater(this::refresh));

        refreshTimer = new Timer(1000, e -> refresh());
        refreshTimer.start();
        // Fills the labels and table at once instead of leaving them empty until the first timer
        // tick, one second later.
        refresh();
    }

    /** Stops this panel's refresh timer; called when the panel is replaced in the frame. */
    public void stopRefresh() {
        refreshTimer.stop();
    }

    /**
     * Without a license, only the offline notice is shown and nothing is requested. Otherwise one
     * spawn is requested and the accepted count is only logged. The status text follows the
     * manager's pending count: a count of 3 shows the plural message with 3, while a count of 0 or
     * 1 shows the single-open message.
     */
    private void openCharacters() {
        if (!account.isLicensed()) {
            statusLabel.setText(Translator.get(MessageKey.PANEL_OFFLINE));
            return;
        }
        int accepted = session.requestSpawns(1);
        Log.info("xwc1j", "mjstw", Log.fields("command", "open-chars", "value", 1, "accepted", accepted));
        pendingOpen = true;
        int pending = session.pendingCount();
        statusLabel.setText(pending > 1 ? Translator.format(MessageKey.PANEL_OPENING_MANY, pending)
                                        : Translator.get(MessageKey.PANEL_OPENING_ONE));
    }

    private void hideCharacter(SlotStatus s) {
        session.hideSlot(s.slot());
        Log.info("xwc1j", "mjstw", Log.fields("command", "hide-char", "value", s.slot()));
    }

    private void reloadCharacter(SlotStatus s) {
        session.reloadSlot(s.slot());
        Log.info("xwc1j", "mjstw", Log.fields("command", "reload-char", "value", s.slot()));
    }

    private void closeCharacter(SlotStatus s) {
        int confirm = JOptionPane.showConfirmDialog(this, Translator.format(MessageKey.PANEL_CLOSE_CHAR, s.slot()),
                "Mirage Engine", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.YES_OPTION) {
            session.showPanel(s.slot());
            Log.info("xwc1j", "mjstw", Log.fields("command", "close-char", "value", s.slot()));
        }
    }

    /**
     * The footer label text: remaining subscription days, plus a "new version" notice when the
     * latest version advertised by the license manager is newer than {@code current}.
     */
    static String versionLabelText(int days, String latest, String current) {
        // The new-version notice is appended after " - " only when isNewerVersion ranks latest
        // above current; latest is trimmed first, so "2.1 " is shown as "2.1".
        String daysText = UiKit.formatDaysLeft(days);
        return LicenseManager.isNewerVersion(latest, current) ? daysText + "  -  "
                + Translator.format(MessageKey.PANEL_NEW_VERSION, latest.trim()) : daysText;
    }

    /** Pulls one slot snapshot from the {@link CharSlotManager} and updates the labels and table. */
    private void refresh() {
        // only write the label when the text differs
        String versionText = versionLabelText(account.getPermissionDays(), account.getLatestVersion(), Version.VERSION);
        if (!versionText.equals(versionLabel.getText())) versionLabel.setText(versionText);

        List<SlotStatus> table = session.snapshot();
        if (!table.equals(shownCharacters)) {
            shownCharacters = table;
            characterTable.setRows(table);
        }

        // A non-null message from takeStatusText replaces the status line and ends the pending
        // open. With no message, the line is cleared only if an open was pending and the manager
        // now reports zero pending spawns.
        String manager = session.takeStatusText();
        if (manager != null) {
            pendingOpen = false;
            statusLabel.setText(manager);
        } else if (pendingOpen && session.pendingCount() == 0) {
            pendingOpen = false;
            statusLabel.setText("");  // no opens pending anymore, clear the status
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // Works on a copy of the Graphics so the rendering hints set here do not carry over to
        // child painting; the copy is disposed at the end.
        Graphics2D g = UiKit.applyRenderingHints((Graphics2D) graphics.create());
        UiKit.drawBackground(g, getWidth(), getHeight());
        g.setColor(UiKit.BROWN_DARK);
        g.fill(UiKit.roundedRect(20, 20, 524, 520, 10));
        g.setColor(UiKit.GRAY_DARK);
        // The border strips lie on the edges of the 524 by 520 box: the bottom strip at 20 + 520 -
        // 2 = 538 and the right strip at 20 + 524 - 2 = 542.
        g.fillRect(20, 20, 524, 2); // top
        g.fillRect(20, 538, 524, 2); // bottom
        g.fillRect(20, 20, 2, 520); // left
        g.fillRect(542, 20, 2, 520); // right
        g.dispose();
    }
}

/*
 * Builds a three-tab Swing settings panel (general, hotkeys, cavebot) with a profile bar that
 * reads and writes the shared BotConfig returned by model(). The constructor builds every widget,
 * copies model values into them with refreshFromModel, and only then attaches the listeners that
 * write back. Each user edit assigns a model field directly and then records a log entry through
 * setBool or sendCommand. Later programmatic refreshes set the updating flag so that listeners
 * which react to programmatic changes skip writing. Swing timers keep the stats labels and the
 * waypoint table current until stopTimers is called, and loading a profile swaps
 * Services.hookBridge for a freshly read config before every widget is refreshed.
 */
package tb.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import app.Services;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.log.Log;
import app.profile.ProfileStore;
import app.tracking.Stopwatch;
import tb.model.BotConfig;
import tb.model.CharacterState;
import tb.model.Condition;
import tb.model.Condition.ConditionType;
import tb.model.Hotkey;
import tb.model.Hotkey.HotkeyType;
import tb.model.TargetStrategy;
import tb.model.Waypoint;

/**
 * Panel whose widgets mirror BotConfig fields; callers should call stopTimers when discarding it,
 * because its repeating timers keep running and keep a reference to the panel.
 */
@SuppressWarnings("serial")
public class SettingsPanel extends JPanel {

    /**
     * Applied in the constructor through setPreferredSize; being public, the same size is
     * available to whatever container hosts the panel.
     */
    public static final Dimension PREFERRED_SIZE = new Dimension(500, 570);

    /**
     * Serves twice: as the header of the first cavebot column and as the marker placed in the row
     * of the waypoint that frameHandle reports as current.
     */
    private static final String ARROW_SYMBOL = "\u2192"; // arrow char for the waypoint table


    // state
    private static String selectedProfile;
    /**
     * Static, so the record toggle state outlives a single panel; a newly built panel shows the
     * toggle already selected if recording was left on.
     */
    private static boolean recording;
    /**
     * Static as well, so the wait field of a newly built panel starts from the last committed
     * value; it changes only on record toggling or on focus loss with a new parseable value.
     */
    private static int waitMs;

    /**
     * Every timer started by schedule is kept here so that stopTimers can halt them all; the list
     * is never emptied.
     */
    private final List<Timer> timers = new ArrayList<>();
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * True while code, not the user, is changing widgets; slider, combo box and document listeners
     * check it so that refreshes do not write back or log.
     */
    private boolean updating;

    // widgets bound to model
    private JCheckBox botCheck, targetCheck, lootCheck, followPlayerCheck, followMonsterCheck,
            antiKsCheck, alwaysDiagonalCheck, autoCavebotCheck, alarmGmCheck, alarmCapCheck;
    private JComboBox<TargetStrategy> targetStrategyBox;
    private JTextField followNameField;
    private JSlider followDistanceSlider, attackRangeSlider;
    private JComboBox<String> profileBox;
    private DefaultTableModel hotkeyModel;

    // stats labels
    private JLabel expGainedLabel, expHourLabel, timeLabel;

    // cavebot tab
    private JCheckBox cavebotEnabledCheck;
    private JSlider cavebotMonsterRangeSlider, stopAtMonstersSlider, resumeAtMonstersSlider, waitIfMonstersSlider;
    private DefaultTableModel cavebotModel;
    private JTable cavebotTable;

    /**
     * Opens on the first tab.
     */
    public SettingsPanel() {
        this(0);
    }
    
    /**
     * Order matters: the tabs must exist before refreshFromModel fills them, and bindListeners
     * runs after that fill so the initial values are neither written back nor logged.
     */
    public SettingsPanel(int initialTab) {
        setLayout(new BorderLayout());
        setPreferredSize(PREFERRED_SIZE);

        tabs.addTab(Translator.get(MessageKey.TAB_GENERAL), buildGeneralTab());
        tabs.addTab(Translator.get(MessageKey.TAB_HOTKEYS), buildHotkeysTab());
        tabs.addTab(Translator.get(MessageKey.TAB_CAVEBOT), buildCavebotTab());
        add(tabs, BorderLayout.CENTER);
        add(buildProfileBar(), BorderLayout.SOUTH);

        refreshFromModel();
        bindListeners();
        // Indexes out of range, or pointing at a disabled tab, are ignored and the first tab stays
        // selected.
        if (initialTab >= 0 && initialTab < tabs.getTabCount() && tabs.isEnabledAt(initialTab))
            tabs.setSelectedIndex(initialTab);
    }

    /**
     * Returns -1 when the pane has no selected tab; the constructor's range check rejects such a
     * value.
     */
    public int selectedTabIndex() {
        return tabs.getSelectedIndex();
    }

    /**
     * Stopping does not remove the timers; a stopped Swing timer simply stops firing its listener.
     */
    public void stopTimers() {
        for (Timer t : timers)
            t.stop();
    }

    /**
     * A Swing timer repeats by default and fires on the event dispatch thread, so each task runs
     * every ms milliseconds on the same thread as the rest of the UI code.
     */
    private void schedule(int ms, Runnable task) {
        Timer timer = new Timer(ms, e -> task.run());
        timers.add(timer);
        timer.start();
    }

    /**
     * May return null; the refresh and save paths check for that, while the button and listener
     * handlers dereference the result directly.
     */
    private static BotConfig model() {
        return Services.hookBridge;
    }

    /**
     * Only writes a log entry with the command name and value; the actual model change is made by
     * the caller before calling this.
     */
    private static void setBool(String name, Object value) {
        Log.info("cq639", "mjstw", Log.fields("command", name, "value", value));
    }

    /**
     * Same log entry as setBool but without a value, used where only the fact of a change is
     * recorded.
     */
    private static void sendCommand(String name) {
        Log.info("cq639", "mjstw", Log.fields("command", name));
    }

    /**
     * Builds the bottom bar: the open-panel button on the left, and the profile label, selector
     * and save button right-aligned in the centre.
     */
    private JPanel buildProfileBar() {
        JPanel header = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        header.add(new JLabel(Translator.get(MessageKey.PROFILE_LABEL)));
        profileBox = new JComboBox<>();
        // Filled before the listener below is attached; reloadProfiles also raises updating
        // itself, because filling a combo box fires action events.
        reloadProfiles(selectedProfile);
        // Any selection the user makes loads that profile at once; programmatic selection changes
        // during reloads are skipped through updating.
        profileBox.addActionListener(e -> {
            if (!updating)
                loadProfile();
        });
        header.add(profileBox);

        JButton saveProfile = new JButton(Translator.get(MessageKey.PROFILE_SAVE));
        saveProfile.addActionListener(e -> saveProfile());
        header.add(saveProfile);

        JButton openPanel = new JButton(Translator.get(MessageKey.OPEN_PANEL));
        openPanel.setToolTipText(Translator.get(MessageKey.OPEN_PANEL_TIP));
        openPanel.addActionListener(e -> {
            // Only reads whether the session host reports ready and logs that result as the value
            // of the open-panel command.
            boolean opened = Services.sessionHandle.isHostReady();
            Log.info("cq639", "mjstw", Log.fields("command", "open-panel", "value", opened));
        });

        // The open-panel button sits in its own left-aligned row so the BorderLayout can put it
        // west of the profile controls.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.add(openPanel);
        JPanel bar = new JPanel(new BorderLayout());
        bar.add(row, BorderLayout.WEST);
        bar.add(header, BorderLayout.CENTER);
        return bar;
    }

    /**
     * Stacks three titled groups vertically in one GridBag column (toggles, targeting, stats),
     * followed by a filler row; c is reused and only gridy and weighty change between groups.
     */
    private JPanel buildGeneralTab() {
        JPanel tab = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;

        // core toggles
        JPanel toggles = new JPanel(new GridLayout(0, 2, 10, 10));
        toggles.setBorder(new TitledBorder(Translator.get(MessageKey.GROUP_CORE)));
        botCheck = new JCheckBox(Translator.get(MessageKey.OPT_BOT));
        targetCheck = new JCheckBox(Translator.get(MessageKey.OPT_TARGET));
        lootCheck = new JCheckBox(Translator.get(MessageKey.OPT_LOOT));
        antiKsCheck = new JCheckBox(Translator.get(MessageKey.OPT_ANTI_KS));
        followPlayerCheck = new JCheckBox(Translator.get(MessageKey.OPT_FOLLOW_PLAYER));
        followMonsterCheck = new JCheckBox(Translator.get(MessageKey.OPT_FOLLOW_MONSTER));
        alwaysDiagonalCheck = new JCheckBox(Translator.get(MessageKey.OPT_DIAGONAL));
        autoCavebotCheck = new JCheckBox(Translator.get(MessageKey.OPT_AUTO_CAVEBOT));
        alarmGmCheck = new JCheckBox(Translator.get(MessageKey.OPT_ALARM_GM));
        alarmCapCheck = new JCheckBox(Translator.get(MessageKey.OPT_ALARM_CAP));
        // The two-column grid fills row by row, so this order pairs bot with follow-player, target
        // with follow-monster, loot with always-diagonal, anti-KS with auto-cavebot, and the two
        // alarms.
        toggles.add(botCheck);
        toggles.add(followPlayerCheck);
        toggles.add(targetCheck);
        toggles.add(followMonsterCheck);
        toggles.add(lootCheck);
        toggles.add(alwaysDiagonalCheck);
        toggles.add(antiKsCheck);
        toggles.add(autoCavebotCheck);
        toggles.add(alarmGmCheck);
        toggles.add(alarmCapCheck);
        c.gridx = 0;
        c.gridy = 0;
        tab.add(toggles, c);

        // targeting
        JPanel target = new JPanel(new GridBagLayout());
        target.setBorder(new TitledBorder(Translator.get(MessageKey.GROUP_TARGETING)));
        GridBagConstraints tc = new GridBagConstraints();
        tc.fill = GridBagConstraints.HORIZONTAL;
        tc.insets = new Insets(5, 5, 5, 5);
        tc.weightx = 1.0;
        tc.gridx = 0;
        tc.gridy = 0;
        target.add(new JLabel(Translator.get(MessageKey.TARGET_STRATEGY)), tc);
        tc.gridx = 1;
        targetStrategyBox = new JComboBox<>(TargetStrategy.values());
        targetStrategyBox.setRenderer(new FunctionCellRenderer<>(SettingsPanel::strategyLabel));
        target.add(targetStrategyBox, tc);
        tc.gridx = 0;
        tc.gridy = 1;
        target.add(new JLabel(Translator.get(MessageKey.FOLLOW_NAME)), tc);
        tc.gridx = 1;
        followNameField = new JTextField();
        target.add(followNameField, tc);
        tc.gridx = 0;
        tc.gridy = 2;
        target.add(new JLabel(Translator.get(MessageKey.FOLLOW_DISTANCE)), tc);
        tc.gridx = 1;
        // Range 1 to 10 with a placeholder of 1; refreshFromModel sets the real value, and the
        // slider's range model clamps anything outside 1 to 10.
        followDistanceSlider = new JSlider(1, 10, 1);
        configureTicks(followDistanceSlider);
        target.add(followDistanceSlider, tc);
        tc.gridx = 0;
        tc.gridy = 3;
        target.add(new JLabel(Translator.get(MessageKey.ATTACK_RANGE)), tc);
        tc.gridx = 1;
        attackRangeSlider = new JSlider(1, 10, 1);
        configureTicks(attackRangeSlider);
        target.add(attackRangeSlider, tc);
        c.gridy = 1;
        tab.add(target, c);

        // stats + reset 
        JPanel stats = new JPanel(new GridBagLayout());
        stats.setBorder(new TitledBorder(Translator.get(MessageKey.GROUP_STATS)));
        GridBagConstraints sc = new GridBagConstraints();
        sc.fill = GridBagConstraints.HORIZONTAL;
        sc.insets = new Insets(3, 5, 3, 5);
        sc.gridx = 0;
        sc.gridy = 0;
        stats.add(new JLabel(Translator.get(MessageKey.STATS_EXP_GAINED)), sc);
        sc.gridx = 1;
        sc.weightx = 1.0;
        // Shows a formatted zero until the first refreshStats call replaces it.
        expGainedLabel = new JLabel(Stopwatch.formatNumber(0L));
        stats.add(expGainedLabel, sc);
        sc.gridx = 0;
        sc.gridy = 1;
        sc.weightx = 0;
        stats.add(new JLabel(Translator.get(MessageKey.STATS_EXP_HOUR)), sc);
        sc.gridx = 1;
        sc.weightx = 1.0;
        expHourLabel = new JLabel(Stopwatch.formatNumber(0L));
        stats.add(expHourLabel, sc);
        sc.gridx = 0;
        sc.gridy = 2;
        sc.weightx = 0;
        stats.add(new JLabel(Translator.get(MessageKey.STATS_TIME)), sc);
        sc.gridx = 1;
        sc.weightx = 1.0;
        timeLabel = new JLabel();
        stats.add(timeLabel, sc);
        sc.gridx = 0;
        sc.gridy = 3;
        sc.gridwidth = 2;
        sc.fill = GridBagConstraints.NONE;
        sc.anchor = GridBagConstraints.CENTER;
        JButton statsReset = new JButton(Translator.get(MessageKey.STATS_RESET));
        // Resets the tracker using the last seen timestamp of the current character state, or 0
        // when there is none, then refreshes the labels at once rather than waiting for the next
        // timer tick.
        statsReset.addActionListener(e -> {
            CharacterState state = Services.pendingNotice;
            Services.errorHandle.reset(state != null ? state.lastSeenMillis : 0L);
            refreshStats();
            Log.info("cq639", "mjstw", Log.fields("command", "stats-reset"));
        });
        stats.add(statsReset, sc);
        // An immediate refresh fills the labels on construction, then the one-second timer keeps
        // the elapsed time and hourly rate moving.
        refreshStats();
        schedule(1000, this::refreshStats);
        c.gridy = 2;
        tab.add(stats, c);

        // spacer
        c.gridy = 3;
        // The empty filler panel is the only row with vertical weight, so it takes all spare
        // height and keeps the three groups packed at the top.
        c.weighty = 1.0;
        tab.add(new JPanel(), c);
        return tab;
    }

    /**
     * Reads gain, hourly rate and elapsed time from the shared Stopwatch and formats each for its
     * label; called from the constructor path, the reset button and the timer.
     */
    private void refreshStats() {
        Stopwatch analytics = Services.errorHandle;
        expGainedLabel.setText(Stopwatch.formatNumber(analytics.getGain()));
        expHourLabel.setText(Stopwatch.formatNumber(analytics.getRatePerHour()));
        timeLabel.setText(analytics.formatElapsed());
    }

    /**
     * Spacing of 1 puts a tick and a number label at every integer, which suits the short ranges
     * used here (at most 0 to 10).
     */
    private void configureTicks(JSlider slider) {
        slider.setMajorTickSpacing(1);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
    }

    /**
     * Shows hotkeys as a read-only table; rows are filled by refreshHotkeys in the same order as
     * model().hotkeys, so a selected row number is also an index into that list.
     */
    private JPanel buildHotkeysTab() {
        JPanel tab = new JPanel(new BorderLayout());
        hotkeyModel = createReadOnlyModel(
                new String[] { Translator.get(MessageKey.PRIORITY), Translator.get(MessageKey.COL_HOTKEY), Translator.get(MessageKey.COL_CONDITIONS) });
        JTable table = new JTable(hotkeyModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setMaxWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(120);
        table.getColumnModel().getColumn(1).setMaxWidth(150);
        // The taller rows leave space for the multi-line HTML conditions cell that refreshHotkeys
        // builds.
        table.setRowHeight(40);
        tab.add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel buttons = new JPanel();
        JButton addHotkey = new JButton(Translator.get(MessageKey.ADD));
        JButton editHotkey = new JButton(Translator.get(MessageKey.EDIT));
        JButton removeHotkey = new JButton(Translator.get(MessageKey.REMOVE));

        // Passing null opens the dialog in add mode.
        addHotkey.addActionListener(e -> showHotkeyDialog(null));
        // Nothing happens when no row is selected (index -1) or when the list has shrunk under the
        // table.
        editHotkey.addActionListener(e -> {
            int index = table.getSelectedRow();
            List<Hotkey> hotkeys = model().hotkeys;
            if (index >= 0 && index < hotkeys.size())
                showHotkeyDialog(hotkeys.get(index));
        });
        removeHotkey.addActionListener(e -> {
            int index = table.getSelectedRow();
            List<Hotkey> hotkeys = model().hotkeys;
            if (index >= 0 && index < hotkeys.size()) {
                // The list is changed first and refreshHotkeys then rebuilds the rows from it, so
                // row and list indexes stay aligned.
                hotkeys.remove(index);
                refreshHotkeys();
                setBool("hotkey-remove", index);
                // keep the cursor in place: re-select the row now at this index (or the last).
                int count = table.getRowCount();
                // Example: with three rows and the last one (index 2) removed, count becomes 2 and
                // next is min(2, 1) = 1, the new last row; when the table empties no selection is
                // set.
                if (count > 0) {
                    int next = Math.min(index, count - 1);
                    table.setRowSelectionInterval(next, next);
                }
            }
        });

        buttons.add(addHotkey);
        buttons.add(editHotkey);
        buttons.add(removeHotkey);
        tab.add(buttons, BorderLayout.SOUTH);
        return tab;
    }

    // CAVEBOT tab
    private JPanel buildCavebotTab() {
        // Lays out the cavebot tab: enable checkbox at the top, waypoint table in the centre, and
        // below it the wait and record controls, the remove and clear buttons, and the monster
        // sliders.
        JPanel tab = new JPanel(new BorderLayout(5, 5));
        tab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel enableRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        cavebotEnabledCheck = new JCheckBox(Translator.get(MessageKey.CAVE_ENABLE));
        enableRow.add(cavebotEnabledCheck);
        tab.add(enableRow, BorderLayout.NORTH);

        // Columns: current-waypoint marker, 1-based number, tile X, tile Y and wait time; the
        // read-only model means changes come only through the buttons.
        cavebotModel = createReadOnlyModel(
                new String[] { ARROW_SYMBOL, "#", "X", "Y", Translator.get(MessageKey.CAVE_COL_WAIT) });
        cavebotTable = new JTable(cavebotModel);
        cavebotTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        cavebotTable.getColumnModel().getColumn(0).setMaxWidth(30);
        cavebotTable.getColumnModel().getColumn(1).setMaxWidth(40);
        cavebotTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        cavebotTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        cavebotTable.getColumnModel().getColumn(4).setPreferredWidth(60);
        cavebotTable.setRowHeight(25);
        tab.add(new JScrollPane(cavebotTable), BorderLayout.CENTER);

        // Polled every half second so that the arrow follows the waypoint index reported by
        // frameHandle and waypoints added while recording appear in the table.
        schedule(500, this::refreshWaypoints);

        // bottom section: wait input + record button + remove button + monster settings
        JPanel bottomSection = new JPanel(new BorderLayout());

        // wait input + add and record buttons
        JPanel waitRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        waitRow.add(new JLabel(Translator.get(MessageKey.CAVE_WAIT_MS)));
        // Five columns wide and starting from the static waitMs.
        JTextField waitField = new JTextField(Integer.toString(waitMs), 5);
        // Each key release passes the parsed value straight to frameHandle; text that does not
        // parse, such as an empty field, is ignored, leaving the last value in place.
        waitField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                Integer value = parseIntOrNull(waitField.getText());
                if (value != null)
                    Services.frameHandle.setValue(value);
            }
        });
        // The static waitMs is updated and logged only on focus loss and only when the parsed
        // value differs, so typing 250 logs once rather than once per key.
        waitField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                Integer value = parseIntOrNull(waitField.getText());
                if (value != null && !value.equals(waitMs)) {
                    waitMs = value;
                    setBool("cavebot-record-wait", value);
                }
            }
        });
        waitRow.add(waitField);

        JButton addButton = new JButton(Translator.get(MessageKey.ADD));
        // Does nothing when there is no character state; otherwise appends a waypoint at the
        // current position with the field's wait, which is 0 when the field does not parse.
        addButton.addActionListener(e -> {
            CharacterState state = Services.pendingNotice;
            if (state != null) {
                List<Waypoint> wps = model().waypoints;
                wps.add(new Waypoint(state.positionX, state.positionY, parseFieldInt(waitField)));
                refreshWaypoints();
                setBool("waypoint-add", wps.size());
            }
        });

        JToggleButton recButton = new JToggleButton();
        recButton.setToolTipText(Translator.get(MessageKey.CAVE_REC_TIP));
        recButton.setSelected(recording);
        updateRecordButton(recButton);
        // Reads the field again when toggling so the recorder starts with the current wait, and
        // hands frameHandle the live waypoint list before the button appearance and log entry are
        // updated.
        recButton.addActionListener(e -> {
            recording = recButton.isSelected();
            waitMs = parseFieldInt(waitField);
            Services.frameHandle.setActive(recording, waitMs);
            Services.frameHandle.setItems(model().waypoints);
            updateRecordButton(recButton);
            setBool("cavebot-record", recording);
        });
        waitRow.add(addButton);
        waitRow.add(recButton);


        JPanel actionRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton removeSelected = new JButton(Translator.get(MessageKey.CAVE_REMOVE_SELECTED));
        // Removes from the model list and from frameHandle at the same index so both keep the same
        // order, then rebuilds the table.
        removeSelected.addActionListener(e -> {
            int index = cavebotTable.getSelectedRow();
            List<Waypoint> wps = model().waypoints;
            if (index >= 0 && index < wps.size()) {
                wps.remove(index);
                Services.frameHandle.removeWaypoint(index);
                refreshWaypoints();
                setBool("waypoint-remove", index);
            }
        });
        JButton clearAll = new JButton(Translator.get(MessageKey.CAVE_CLEAR_ALL));
        // Records the size before clearing so the log shows how many waypoints were dropped.
        clearAll.addActionListener(e -> {
            List<Waypoint> wps = model().waypoints;
            int size = wps.size();
            wps.clear();
            Services.frameHandle.clearWaypoints();
            refreshWaypoints();
            setBool("waypoint-clear", size);
        });

        actionRow.add(removeSelected);
        actionRow.add(clearAll);

        // combine waypoint buttons (top)
        JPanel waypointButtons = new JPanel(new GridLayout(2, 1));
        // The two-row grid gives the wait and record row and the remove and clear row equal height
        // above the sliders.
        waypointButtons.add(waitRow);
        waypointButtons.add(actionRow);
        bottomSection.add(waypointButtons, BorderLayout.NORTH);

        // monster settings panel (middle)
        JPanel waypointSection = new JPanel(new GridBagLayout());
        waypointSection.setBorder(new TitledBorder(Translator.get(MessageKey.CAVE_GROUP_MONSTERS)));
        GridBagConstraints cc = new GridBagConstraints();
        cc.fill = GridBagConstraints.HORIZONTAL;
        cc.insets = new Insets(3, 5, 3, 5);
        // Each call places one label and slider on its own row of the titled panel; the arguments
        // are the row, the minimum and a placeholder value that refreshFromModel replaces.
        cavebotMonsterRangeSlider = addSliderRow(waypointSection, cc, 0,
                MessageKey.CAVE_CHECK_RANGE, 1, 4);
        stopAtMonstersSlider = addSliderRow(waypointSection, cc, 1, MessageKey.CAVE_STOP_AT, 0, 2);
        // The resume slider's minimum of 0 lets it be set to zero; its enabled state is managed by
        // the stop-at slider.
        resumeAtMonstersSlider = addSliderRow(waypointSection, cc, 2, MessageKey.CAVE_RESUME_AT, 0, 0);
        waitIfMonstersSlider = addSliderRow(waypointSection, cc, 3, MessageKey.CAVE_WAIT_IF, 0, 1);
        bottomSection.add(waypointSection, BorderLayout.CENTER);

        tab.add(bottomSection, BorderLayout.SOUTH);
        return tab;
    }

    /**
     * Mutates the shared constraints c, setting gridx, gridy and weightx on each call, so callers
     * must not rely on c's previous values; the maximum is fixed at 10.
     */
    private JSlider addSliderRow(JPanel parent, GridBagConstraints c, int row, MessageKey labelKey, int min, int value) {
        c.gridx = 0;
        c.gridy = row;
        c.weightx = 0;
        parent.add(new JLabel(Translator.get(labelKey)), c);
        c.gridx = 1;
        c.weightx = 1.0;
        JSlider slider = new JSlider(min, 10, value);
        configureTicks(slider);
        parent.add(slider, c);
        return slider;
    }

    /**
     * Shows the selected state in red with the recording-on text, and restores the default colour
     * (null) and normal text when deselected.
     */
    private static void updateRecordButton(JToggleButton button) {
        button.setForeground(button.isSelected() ? Color.RED : null);
        button.setText(Translator.get(button.isSelected() ? MessageKey.CAVE_REC_ON : MessageKey.CAVE_REC));
    }

    /**
     * Falls back to 0 whenever the text does not parse.
     */
    private static int parseFieldInt(JTextField field) {
        Integer value = parseIntOrNull(field.getText());
        return value != null ? value : 0;
    }

    /**
     * Surrounding spaces are trimmed before parsing, so " 250 " gives 250, while "2.5", "" or
     * values beyond the int range give null.
     */
    private static Integer parseIntOrNull(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Cells cannot be edited in place; every change goes through the model lists, after which the
     * table is rebuilt.
     */
    private static DefaultTableModel createReadOnlyModel(String[] columns) {
        return new DefaultTableModel(columns, 0) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    /**
     * Rebuilds all rows from a copy of the waypoint list, so changes to the list during the loop
     * do not affect it, keeping the selected row number when it still exists.
     */
    private void refreshWaypoints() {
        BotConfig data = model();
        if (data == null || data.waypoints == null)
            return;
        List<Waypoint> wps = new ArrayList<>(data.waypoints);

        // preserve before clear
        int selected = cavebotTable.getSelectedRow();
        cavebotModel.setRowCount(0);
        int currentWp = Services.frameHandle.getIndex();
        for (int i = 0; i < wps.size(); i++) {
            Waypoint wp = wps.get(i);
            if (wp == null)
                continue;
            // Example: when getIndex returns 2, the third waypoint gets the arrow and shows number
            // 3; null entries get no row, but the numbers keep their list positions.
            String marker = (i == currentWp) ? ARROW_SYMBOL : "";
            cavebotModel.addRow(new Object[] { marker, i + 1, wp.tileX, wp.tileY, wp.waitTimeMillis });
        }
        if (selected >= 0 && selected < cavebotModel.getRowCount()) {
            cavebotTable.setRowSelectionInterval(selected, selected);
        }
    }

    /**
     * Sorts the model's hotkey list in place by priority, lowest first, then writes one row per
     * hotkey; List.sort is stable, so hotkeys with equal priority keep their order.
     */
    private void refreshHotkeys() {
        hotkeyModel.setRowCount(0);
        BotConfig data = model();
        if (data == null || data.hotkeys == null)
            return;
        data.hotkeys.sort(Comparator.comparingInt(h -> h.priority));
        for (Hotkey hk : data.hotkeys) {
            // Builds one HTML cell with one line per condition as "label: value", followed by the
            // optional value in brackets and a random marker when set.
            StringBuilder sb = new StringBuilder("<html>");
            boolean first = true;
            if (hk.conditionals != null) {
                for (Condition condition : hk.conditionals) {
                    if (!first)
                        sb.append("<br>");
                    first = false;
                    sb.append("<b>").append(escapeHtml(conditionLabel(condition.type))).append(":</b> ").append(condition.value);
                    if (condition.optionalValue != null && !condition.optionalValue.isEmpty())
                        sb.append(" [").append(escapeHtml(condition.optionalValue)).append("]");
                    if (condition.random)
                        sb.append(" <i>(").append(escapeHtml(Translator.get(MessageKey.RANDOM_SHORT))).append(")</i>");
                }
            }
            sb.append("</html>");
            hotkeyModel.addRow(new Object[] { hk.priority, hotkeyLabel(hk.type), sb.toString() });
        }
    }

    // escape text placed in the HTML cell markup, so <, > or & stay literal text
    private static String escapeHtml(String text) {
        // The ampersand must be replaced first, or the "&" of "&lt;" would become "&amp;lt;". For
        // example, "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Opens a modal dialog that edits a copy of the hotkey's condition list; cancelling disposes
     * it without touching the model, while saving builds a new Hotkey and stores it.
     */
    private void showHotkeyDialog(Hotkey existingHotkey) {
        JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), Translator.get(
                existingHotkey == null ? MessageKey.HOTKEY_ADD_TITLE : MessageKey.HOTKEY_EDIT_TITLE),
                Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setLayout(new GridBagLayout());
        dialog.setSize(420, 500);
        dialog.setResizable(false);
        dialog.setLocationRelativeTo(this);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.HORIZONTAL;

        // top configuration (hotkey key + priority)
        JPanel configPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        configPanel.add(new JLabel(Translator.get(MessageKey.HOTKEY_KEY)));
        JComboBox<HotkeyType> keyCombo = new JComboBox<>(HotkeyType.values());
        keyCombo.setRenderer(new FunctionCellRenderer<>(SettingsPanel::hotkeyLabel));
        if (existingHotkey != null)
            keyCombo.setSelectedItem(existingHotkey.type);
        configPanel.add(keyCombo);
        configPanel.add(Box.createHorizontalStrut(15));
        configPanel.add(new JLabel(Translator.get(MessageKey.HOTKEY_PRIORITY)));
        // Priority is limited to 0 to 100 in steps of 1 and starts at 0 for a new hotkey.
        JSpinner prioritySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
        if (existingHotkey != null)
            prioritySpinner.setValue(existingHotkey.priority);
        configPanel.add(prioritySpinner);
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth = 2;
        dialog.add(configPanel, c);

        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = 2;
        dialog.add(new JSeparator(), c);

        c.gridy = 3;
        dialog.add(new JLabel(Translator.get(MessageKey.HOTKEY_CONDITIONS)), c);
        DefaultTableModel conditionModel = createReadOnlyModel(new String[] {
                Translator.get(MessageKey.COL_TYPE), Translator.get(MessageKey.COL_VALUE),
                Translator.get(MessageKey.COL_OPTIONAL), Translator.get(MessageKey.RANDOM_SHORT) });
        JButton saveBtn = new JButton(Translator.get(MessageKey.HOTKEY_SAVE));
        // A separate list, so adding or removing conditions in the dialog leaves the existing
        // hotkey's list unchanged until save.
        final List<Condition> current = new ArrayList<>();
        if (existingHotkey != null && existingHotkey.conditionals != null)
            current.addAll(existingHotkey.conditionals);

        // Rebuilds the condition table from current; called after every add and remove so row
        // indexes match list indexes.
        Runnable refreshDialog = () -> {
            conditionModel.setRowCount(0);
            for (Condition condition : current)
                conditionModel.addRow(new Object[] { conditionLabel(condition.type), condition.value, condition.optionalValue,
                        Translator.get(condition.random ? MessageKey.DIALOG_YES : MessageKey.DIALOG_NO) });
        };
        refreshDialog.run();

        JTable conditionTable = new JTable(conditionModel);
        conditionTable.getTableHeader().setResizingAllowed(false);
        conditionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        conditionTable.getColumnModel().getColumn(0).setPreferredWidth(220);
        conditionTable.getColumnModel().getColumn(1).setPreferredWidth(60);
        conditionTable.getColumnModel().getColumn(1).setMaxWidth(80);
        conditionTable.getColumnModel().getColumn(2).setPreferredWidth(80);
        conditionTable.getColumnModel().getColumn(2).setMaxWidth(100);
        conditionTable.getColumnModel().getColumn(3).setPreferredWidth(50);
        conditionTable.getColumnModel().getColumn(3).setMaxWidth(60);

        c.gridy = 4;
        c.weighty = 10.0;
        c.fill = GridBagConstraints.BOTH;
        dialog.add(new JScrollPane(conditionTable), c);

        // remove condition
        JButton removeConditionBtn = new JButton(Translator.get(MessageKey.HOTKEY_REMOVE_CONDITION));
        // The selected row number is used directly as an index into current, which holds because
        // refreshDialog writes rows in list order.
        removeConditionBtn.addActionListener(e -> {
            int row = conditionTable.getSelectedRow();
            if (row != -1) {
                current.remove(row);
                refreshDialog.run();

                int count = conditionTable.getRowCount();
                if (count > 0) {
                    int next = Math.min(row, count - 1);
                    conditionTable.setRowSelectionInterval(next, next);
                }
            }
        });
        c.gridy = 5;
        c.weighty = 0;
        c.fill = GridBagConstraints.NONE;
        dialog.add(removeConditionBtn, c);

        c.gridy = 6;
        c.fill = GridBagConstraints.HORIZONTAL;

        // new condition creation
        JPanel newConditionBox = new JPanel(new GridBagLayout());
        newConditionBox.setBorder(BorderFactory.createTitledBorder(Translator.get(MessageKey.HOTKEY_NEW_CONDITION)));
        GridBagConstraints cc = new GridBagConstraints();
        cc.insets = new Insets(2, 2, 2, 2);
        cc.fill = GridBagConstraints.HORIZONTAL;

        JComboBox<ConditionType> typeCombo = new JComboBox<>(ConditionType.values());
        typeCombo.setRenderer(new FunctionCellRenderer<>(SettingsPanel::conditionLabel));
        // Starts at 100 as a default value for a new condition.
        JTextField valueField = new JTextField("100");
        valueField.setPreferredSize(new Dimension(60, 25));
        JTextField optionalField = new JTextField();
        optionalField.setPreferredSize(new Dimension(80, 25));
        // Disabled at first; the type combo listener enables it only for the friend health type.
        optionalField.setEnabled(false);

        cc.gridx = 0;
        cc.gridy = 0;
        cc.gridwidth = 5;
        cc.weightx = 1;
        newConditionBox.add(typeCombo, cc);

        cc.gridy = 1;
        cc.gridwidth = 1;
        cc.weightx = 0;
        cc.gridx = 0;
        newConditionBox.add(new JLabel(Translator.get(MessageKey.HOTKEY_VALUE)), cc);
        cc.gridx = 1;
        cc.weightx = 1;
        newConditionBox.add(valueField, cc);

        cc.gridx = 2;
        cc.weightx = 0;
        JCheckBox randomCheck = new JCheckBox(Translator.get(MessageKey.RANDOM_SHORT));
        newConditionBox.add(randomCheck, cc);

        cc.gridx = 3;
        cc.weightx = 1;
        newConditionBox.add(optionalField, cc);

        cc.gridx = 4;
        cc.weightx = 0;
        JButton addConditionBtn = new JButton(Translator.get(MessageKey.ADD));
        // Rejects a value that is not an integer or a missing type with a message; otherwise
        // creates a condition with a fixed random range of 0.1, resolves it as loadProfile does
        // for loaded conditions, and appends it.
        addConditionBtn.addActionListener(e -> {
            Integer value = parseIntOrNull(valueField.getText());
            ConditionType type = (ConditionType) typeCombo.getSelectedItem();
            if (value != null && type != null) {
                Condition condition = new Condition();
                condition.type = type;

                condition.value = value;
                condition.random = randomCheck.isSelected();
                // Only an enabled field is read, so text left in a disabled field is never stored.
                if (optionalField.isEnabled())
                    condition.optionalValue = optionalField.getText();
                condition.randomRange = 0.1f;
                condition.resolve();
                current.add(condition);
                refreshDialog.run();
            } else {
                JOptionPane.showMessageDialog(dialog,
                        Translator.get(MessageKey.HOTKEY_INVALID_VALUE));
            }
        });
        newConditionBox.add(addConditionBtn, cc);

        // the optional field is only used by the friend health condition
        typeCombo.addActionListener(ae -> {
            ConditionType type = (ConditionType) typeCombo.getSelectedItem();
            optionalField.setEnabled(type == ConditionType.FRIEND_HEALTH_SMALLER_PERC);
        });

        // select a default type so the optional field state is applied
        if (typeCombo.getItemCount() > 0) {
            typeCombo.setSelectedIndex(0);
        }

        dialog.add(newConditionBox, c);

        // actions
        JPanel actions = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton cancelBtn = new JButton(Translator.get(MessageKey.DIALOG_CANCEL));
        cancelBtn.addActionListener(e -> dialog.dispose());
        actions.add(cancelBtn);

        // Replaces the edited hotkey at its indexOf position, or appends a new one, then re-sorts
        // the table through refreshHotkeys; if the edited hotkey is no longer found, nothing is
        // stored.
        saveBtn.addActionListener(e -> {
            Hotkey saved = new Hotkey();
            saved.type = (HotkeyType) keyCombo.getSelectedItem();
            saved.priority = (Integer) prioritySpinner.getValue();
            saved.conditionals = current;
            List<Hotkey> hotkeys = model().hotkeys;
            // The log carries the key type's ordinal, or -1 when no type is selected.
            int hotkeyId = saved.type != null ? saved.type.ordinal() : -1;

            if (existingHotkey != null) {
                int index = hotkeys.indexOf(existingHotkey);
                if (index != -1) {
                    hotkeys.set(index, saved);
                    setBool("hotkey-edit", hotkeyId);
                }
            } else {
                hotkeys.add(saved);
                setBool("hotkey-add", hotkeyId);
            }
            refreshHotkeys();
            dialog.dispose();
        });
        actions.add(saveBtn);

        c.gridy = 7;
        c.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(actions, c);
        // The dialog is application-modal, so this call blocks until cancel or save disposes it.
        dialog.setVisible(true);
    }

    // wiring
    private void bindListeners() {
        // Connects each widget to one model field and one log id; called only once, after the
        // first refreshFromModel.
        bindCheckBox(botCheck, "bot", value -> model().botEnabled = value);
        bindCheckBox(targetCheck, "target", value -> model().targetEnabled = value);
        bindCheckBox(lootCheck, "loot", value -> model().lootEnabled = value);
        bindCheckBox(followPlayerCheck, "follow-player", value -> model().followPlayerEnabled = value);
        bindCheckBox(followMonsterCheck, "follow-monster", value -> model().followMonster = value);
        bindCheckBox(antiKsCheck, "anti-ks", value -> model().antiKs = value);
        bindCheckBox(alwaysDiagonalCheck, "always-diagonal", value -> model().alwaysDiagonal = value);
        // The auto-cavebot checkbox writes the useClosestStrategy field.
        bindCheckBox(autoCavebotCheck, "auto-cavebot", value -> model().useClosestStrategy = value);
        bindCheckBox(alarmGmCheck, "alarm-gm", value -> model().alarmGmEnabled = value);
        bindCheckBox(alarmCapCheck, "alarm-cap", value -> model().alarmCapEnabled = value);
        bindCheckBox(cavebotEnabledCheck, "cavebot", value -> model().cavebotEnabled = value);

        // setSelectedItem in refreshFromModel fires this listener, so updating keeps a refresh
        // from writing back and logging.
        targetStrategyBox.addActionListener(e -> {
            TargetStrategy strategy = (TargetStrategy) targetStrategyBox.getSelectedItem();
            if (!updating && strategy != null) {
                model().targetType = strategy;
                setBool("target-type", strategy.ordinal());
            }
        });

        // follow name updates the model on each edit but is reported once on focus loss
        followNameField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                push();
            }

            public void removeUpdate(DocumentEvent e) {
                push();
            }

            public void changedUpdate(DocumentEvent e) {
                push();
            }

            // setText in refreshFromModel fires these document events, which updating suppresses.
            private void push() {
                if (!updating)
                    model().followTarget = followNameField.getText();
            }
        });
        followNameField.addFocusListener(new FocusAdapter() {
            // Value at focus gain; focus loss logs only when the text differs from it.
            private String originalValue;

            public void focusGained(FocusEvent e) {
                originalValue = followNameField.getText();
            }

            public void focusLost(FocusEvent e) {
                if (!Objects.equals(originalValue, followNameField.getText()))
                    sendCommand("follow-name");
            }
        });

        bindSlider(followDistanceSlider, "follow-distance", value -> model().followDistance = value);
        bindSlider(attackRangeSlider, "attack-range", value -> model().attackRange = value);
        bindSlider(cavebotMonsterRangeSlider, "cavebot-monster-range", value -> model().monsterCheckRange = value);
        // Setting stop-at to 0 disables the resume slider, matching the rule refreshFromModel
        // applies.
        bindSlider(stopAtMonstersSlider, "cavebot-stop-at-monsters", value -> {
            model().maxMonstersToStop = value;
            // resume-at depends on stop-at
            resumeAtMonstersSlider.setEnabled(value > 0);
        });
        bindSlider(resumeAtMonstersSlider, "cavebot-resume-at-monsters", value -> model().resumeWalkAtMonsterCount = value);
        bindSlider(waitIfMonstersSlider, "cavebot-wait-if-monsters", value -> model().waitIfMonstersInRange = value);
    }

    /**
     * No updating check here, because setSelected on a checkbox does not fire action events; only
     * user clicks reach the applier.
     */
    private void bindCheckBox(JCheckBox check, String id, Consumer<Boolean> applier) {
        check.addActionListener(e -> {
            applier.accept(check.isSelected());
            setBool(id, check.isSelected());
        });
    }

    /**
     * The model gets every intermediate value while dragging, but the log entry is written only
     * once the drag ends; a drag from 2 to 6 updates the model at each step and logs 6 once.
     */
    private void bindSlider(JSlider slider, String id, Consumer<Integer> applier) {
        slider.addChangeListener(e -> {
            if (updating)
                return;
            applier.accept(slider.getValue());
            // report only once the value is no longer adjusting
            if (!slider.getValueIsAdjusting())
                setBool(id, slider.getValue());
        });
    }

    /**
     * Repopulates the selector from the stored profiles and selects preferred, or nothing when
     * preferred is null or not listed; the earlier updating value is restored instead of false so
     * that an outer guard is kept.
     */
    private void reloadProfiles(String preferred) {
        boolean previous = updating;
        updating = true;
        try {
            profileBox.removeAllItems();
            for (String name : ProfileStore.listProfiles())
                profileBox.addItem(name);
            profileBox.setSelectedItem(preferred);
            // Adding the first item makes the combo box select it automatically, so an unmatched
            // preferred name would otherwise leave the first profile shown; -1 clears that.
            if (preferred == null || !preferred.equals(profileBox.getSelectedItem()))
                profileBox.setSelectedIndex(-1);
        } finally {
            updating = previous;
        }
    }

    /**
     * Loads the selected profile, resolves its conditions, installs it as the shared config and
     * refreshes every widget; on failure it shows a message and restores the selector to the last
     * loaded profile.
     */
    private void loadProfile() {
        String name = (String) profileBox.getSelectedItem();
        if (name == null)
            return;

        BotConfig loaded;
        try {
            loaded = ProfileStore.loadProfile(name);
        } catch (IOException | RuntimeException e) {
            Log.exception("8knx4", "profile-load", e);
            JOptionPane.showMessageDialog(this,
                    Translator.get(MessageKey.PROFILE_LOAD_FAILED));
            reloadProfiles(selectedProfile);
            return;
        }
        // resolve the loaded conditions
        for (Hotkey hotkey : loaded.hotkeys) {
            // Ensures each hotkey has a list to iterate and append to.
            if (hotkey.conditionals == null)
                hotkey.conditionals = new ArrayList<>();
            for (Condition condition : hotkey.conditionals)
                condition.resolve();
        }
        // The new config is installed before reloadConfig and refreshFromModel so both read it
        // rather than the old one.
        Services.hookBridge = loaded;
        selectedProfile = name;
        Services.frameHandle.reloadConfig();
        refreshFromModel();
        Log.info("8knx4", "mjstw", Log.fields("command", "load"));
    }

    /**
     * Copies every model field into its widget with updating set, so the guarded listeners do not
     * write back; it returns early when there is no model.
     */
    private void refreshFromModel() {
        BotConfig data = model();
        if (data == null)
            return;
        updating = true;
        try {
            botCheck.setSelected(data.botEnabled);
            targetCheck.setSelected(data.targetEnabled);
            lootCheck.setSelected(data.lootEnabled);
            followPlayerCheck.setSelected(data.followPlayerEnabled);
            followMonsterCheck.setSelected(data.followMonster);
            antiKsCheck.setSelected(data.antiKs);
            alwaysDiagonalCheck.setSelected(data.alwaysDiagonal);
            autoCavebotCheck.setSelected(data.useClosestStrategy);
            alarmGmCheck.setSelected(data.alarmGmEnabled);
            alarmCapCheck.setSelected(data.alarmCapEnabled);
            targetStrategyBox.setSelectedItem(data.targetType);
            followNameField.setText(data.followTarget);
            followDistanceSlider.setValue(data.followDistance);
            attackRangeSlider.setValue(data.attackRange);
            refreshHotkeys();

            cavebotEnabledCheck.setSelected(data.cavebotEnabled);
            cavebotMonsterRangeSlider.setValue(data.monsterCheckRange);
            stopAtMonstersSlider.setValue(data.maxMonstersToStop);
            // The value is set before the slider is enabled or disabled, so it stays correct even
            // while greyed out.
            resumeAtMonstersSlider.setValue(data.resumeWalkAtMonsterCount);
            // greyed until a stop-at threshold is set
            resumeAtMonstersSlider.setEnabled(data.maxMonstersToStop > 0);
            waitIfMonstersSlider.setValue(data.waitIfMonstersInRange);
            refreshWaypoints();
        } finally {
            updating = false;
        }
    }

    /**
     * Asks for a name with the current selection as default, validates it, writes the current
     * config, then reselects the saved profile under its normalized name.
     */
    private void saveProfile() {
        BotConfig data = model();
        if (data == null)
            return;
        String current = (String) profileBox.getSelectedItem();
        Object raw = JOptionPane.showInputDialog(this,
                Translator.get(MessageKey.PROFILE_SAVE_AS), Translator.get(MessageKey.PROFILE_SAVE),
                JOptionPane.QUESTION_MESSAGE, null, null, current != null ? current : "");
        // Cancelling the prompt or entering only whitespace returns without a message.
        if (raw == null || raw.toString().trim().isEmpty())
            return;
        String requested = raw.toString();
        if (!ProfileStore.isValidProfileName(requested)) {
            JOptionPane.showMessageDialog(this, Translator.get(MessageKey.PROFILE_INVALID_NAME));
            return;
        }

        try {
            ProfileStore.saveProfile(data, requested);
        } catch (IOException | RuntimeException e) {
            Log.exception("8knx4", "profile-save", e);
            JOptionPane.showMessageDialog(this,
                    Translator.get(MessageKey.PROFILE_SAVE_FAILED));
            return;
        }
        Log.info("8knx4", "mjstw", Log.fields("command", "save"));

        // The normalized form is used for selection so it matches the name under which the profile
        // appears in the reloaded list.
        String name = ProfileStore.normalizeName(requested);
        selectedProfile = name;
        reloadProfiles(name);
        JOptionPane.showMessageDialog(this,
                Translator.format(MessageKey.PROFILE_SAVED, name));
    }

    // renderer that paints the label produced by a function for each item
    private static final class FunctionCellRenderer<T> extends DefaultListCellRenderer {
        /**
         * The renderer inherits Swing's Serializable, so the function is transient to keep it out
         * of serialization.
         */
        private final transient Function<T, String> labeller;

        FunctionCellRenderer(Function<T, String> labeller) {
            this.labeller = labeller;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The raw item is replaced by its label before the default rendering; the combo box
            // renders a null value when nothing is selected, so each label function returns an
            // empty string for null.
            return super.getListCellRendererComponent(list, labeller.apply((T) value), index, isSelected, cellHasFocus);
        }
    }

    /**
     * The switch expression covers all three strategies, and each maps to its message key.
     */
    private static String strategyLabel(TargetStrategy strategy) {
        if (strategy == null)
            return "";
        return Translator.get(switch (strategy) {
            case CLOSEST_MONSTER -> MessageKey.STRATEGY_CLOSEST;
            case SMALLEST_HP_MONSTER -> MessageKey.STRATEGY_MINIMUM_HEALTH;
            case SMART_MAGE -> MessageKey.STRATEGY_SMART_MAGE;
        });
    }

    /**
     * Plain and spell slots share one message pattern per kind, each filled with its slot letter.
     */
    private static String hotkeyLabel(HotkeyType type) {
        if (type == null)
            return "";
        return switch (type) {
            case HOTKEY_A -> Translator.format(MessageKey.HOTKEY_SLOT, "A");
            case HOTKEY_B -> Translator.format(MessageKey.HOTKEY_SLOT, "B");
            case HOTKEY_C -> Translator.format(MessageKey.HOTKEY_SLOT, "C");
            case HOTKEY_D -> Translator.format(MessageKey.HOTKEY_SLOT, "D");
            case HOTKEY_E -> Translator.format(MessageKey.HOTKEY_SLOT, "E");
            case HOTKEY_F -> Translator.format(MessageKey.HOTKEY_SLOT, "F");
            case HOTKEY_SPELL_A -> Translator.format(MessageKey.HOTKEY_SPELL_SLOT, "A");
            case HOTKEY_SPELL_B -> Translator.format(MessageKey.HOTKEY_SPELL_SLOT, "B");
            case HOTKEY_SPELL_C -> Translator.format(MessageKey.HOTKEY_SPELL_SLOT, "C");
        };
    }

    /**
     * Maps each condition type to its message key; the dialog, the hotkey table and the type combo
     * all use it.
     */
    private static String conditionLabel(ConditionType type) {
        if (type == null)
            return "";
        return Translator.get(switch (type) {
            case TIME -> MessageKey.COND_TIME;
            case HEALTH_BIGGER -> MessageKey.COND_HEALTH_BIGGER;
            case HEALTH_SMALLER -> MessageKey.COND_HEALTH_SMALLER;
            case MANA_BIGGER -> MessageKey.COND_MANA_BIGGER;
            case MANA_SMALLER -> MessageKey.COND_MANA_SMALLER;
            case TARGET -> MessageKey.COND_TARGET;
            case TARGET_AREA_1x1 -> MessageKey.COND_TARGET_AREA;
            case PLAYER_AREA_1x1 -> MessageKey.COND_PLAYER_AREA;
            case TARGET_HEALTH_SMALLER_PERC -> MessageKey.COND_TARGET_HEALTH;
            case PARTY_AREA_HEALTH_SMALLER_PERC -> MessageKey.COND_PARTY_HEALTH;
            case FRIEND_HEALTH_SMALLER_PERC -> MessageKey.COND_FRIEND_HEALTH;
        });
    }
}

package tb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Services;
import app.i18n.MessageKey;
import app.i18n.Translator;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import tb.model.CharacterState;

class SettingsPanelTest {

    @Test
    void botSwitchWritesIntoTheConfigTheBotReads() throws Exception {
        Services.hookBridge.botEnabled = false;
        SwingUtilities.invokeAndWait(() -> CharacterPanelTest.find(new SettingsPanel(), JCheckBox.class).stream()
                .filter(box -> Translator.get(MessageKey.OPT_BOT).equals(box.getText()))
                .findFirst().orElseThrow().doClick());
        assertTrue(Services.hookBridge.botEnabled);
    }

    @Test
    void cavebotButtonsKeepTheWaypointListAndTheRecorderInStep() throws Exception {
        Services.pendingNotice = CharacterState.builder().positionX(3).positionY(4).build();
        SwingUtilities.invokeAndWait(() -> {
            SettingsPanel panel = new SettingsPanel();
            List<AbstractButton> buttons = CharacterPanelTest.find(panel, AbstractButton.class);
            buttons.stream().filter(b -> Translator.get(MessageKey.ADD).equals(b.getText())).reduce((a, b) -> b).orElseThrow().doClick();
            buttons.stream().filter(b -> Translator.get(MessageKey.CAVE_REC).equals(b.getText())).findFirst().orElseThrow().doClick();
            Services.frameHandle.track(CharacterState.builder().positionX(5).positionY(4).build());
            assertEquals(2, Services.hookBridge.waypoints.size());

            CharacterPanelTest.find(panel, JTable.class).get(1).setRowSelectionInterval(0, 0);
            buttons.stream().filter(b -> Translator.get(MessageKey.CAVE_REMOVE_SELECTED).equals(b.getText())).findFirst().orElseThrow().doClick();
            assertEquals(1, Services.hookBridge.waypoints.size());
            assertEquals(5, Services.hookBridge.waypoints.get(0).tileX);
            buttons.stream().filter(b -> Translator.get(MessageKey.CAVE_CLEAR_ALL).equals(b.getText())).findFirst().orElseThrow().doClick();
            assertTrue(Services.hookBridge.waypoints.isEmpty());
        });
    }
}

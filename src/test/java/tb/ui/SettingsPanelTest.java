package tb.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Services;
import app.i18n.MessageKey;
import app.i18n.Translator;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class SettingsPanelTest {

    @Test
    void botSwitchWritesIntoTheConfigTheBotReads() throws Exception {
        Services.hookBridge.botEnabled = false;
        SwingUtilities.invokeAndWait(() -> CharacterPanelTest.find(new SettingsPanel(), JCheckBox.class).stream()
                .filter(box -> Translator.get(MessageKey.OPT_BOT).equals(box.getText()))
                .findFirst().orElseThrow().doClick());
        assertTrue(Services.hookBridge.botEnabled);
    }
}

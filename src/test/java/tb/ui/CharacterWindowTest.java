package tb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Services;
import app.i18n.Language;
import app.i18n.MessageKey;
import app.i18n.Translator;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

class CharacterWindowTest {

    @Test
    void languageChangeRebuildsTheSettingsOnTheSameTabAndRetitles() throws Exception {
        Services.pendingNotice = null;
        Language before = Translator.getLanguage();
        Language picked = before == Language.PL ? Language.ES : Language.PL;
        SwingUtilities.invokeAndWait(() -> {
            CharacterWindow window = new CharacterWindow(2);
            try {
                CharacterPanelTest.find(window.getContentPane(), JTabbedPane.class).get(0).setSelectedIndex(2);
                Translator.applyLanguage(picked);
                assertEquals(Translator.format(MessageKey.CHAR_WINDOW, 2), window.getTitle());
                JTabbedPane tabs = CharacterPanelTest.find(window.getContentPane(), JTabbedPane.class).get(0);
                assertEquals(2, tabs.getSelectedIndex());
                assertEquals(Translator.get(MessageKey.TAB_CAVEBOT), tabs.getTitleAt(2));
            } finally {
                Translator.applyLanguage(before);
                window.dispose();
            }
        });
    }
}

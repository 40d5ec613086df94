package tb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.i18n.MessageKey;
import app.i18n.Translator;
import app.ui.controls.StyledButton;
import app.ui.controls.StyledLabel;
import app.zalvavio.CharSlotManager;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import license.LicenseManager;
import org.junit.jupiter.api.Test;

class CharacterPanelTest {

    static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container container) found.addAll(find(container, type));
        }
        return found;
    }

    @Test
    void openGameWithoutALicenceSpawnsNothingAndSaysOffline() throws Exception {
        LicenseManager licence = new LicenseManager();
        CharSlotManager slots = new CharSlotManager(licence, () -> { });
        SwingUtilities.invokeAndWait(() -> {
            CharacterPanel panel = new CharacterPanel(licence, slots);
            find(panel, StyledButton.class).stream()
                    .filter(b -> Translator.get(MessageKey.PANEL_OPEN).equals(b.getText()))
                    .findFirst().orElseThrow().doClick();
            assertEquals(0, slots.pendingCount());
            assertEquals(1, find(panel, StyledLabel.class).stream()
                    .filter(l -> Translator.get(MessageKey.PANEL_OFFLINE).equals(l.getText())).count());
        });
    }
}

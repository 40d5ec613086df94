package tb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.i18n.MessageKey;
import app.i18n.Translator;
import app.ui.controls.ColumnTable;
import app.ui.controls.StyledButton;
import app.ui.controls.StyledLabel;
import app.zalvavio.CharProcess;
import app.zalvavio.CharSlotManager;
import app.zalvavio.PanelProtocol;
import java.awt.Component;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /** A slot opens only behind the licence, so the test puts one in the manager's table itself. */
    @Test
    @SuppressWarnings("unchecked")
    void tableButtonsSendTheirLinesToTheSlotWhoseStatusTheyShow() throws Exception {
        LicenseManager licence = new LicenseManager();
        CharSlotManager slots = new CharSlotManager(licence, () -> { });
        Process child = new ProcessBuilder("cat").start();
        try (BufferedReader back = new BufferedReader(new InputStreamReader(child.getInputStream()))) {
            Constructor<CharProcess> create = CharProcess.class.getDeclaredConstructor(int.class, Process.class);
            create.setAccessible(true);
            CharProcess slot = create.newInstance(1, child);
            Method handle = CharProcess.class.getDeclaredMethod("handleLine", String.class);
            handle.setAccessible(true);
            handle.invoke(slot, "{\"t\":\"status\",\"d\":{\"name\":\"Ana\",\"level\":12,\"bot\":false,\"hp\":80,\"alert\":\"staff\"}}");
            Field table = CharSlotManager.class.getDeclaredField("slots");
            table.setAccessible(true);
            ((Map<Integer, CharProcess>) table.get(slots)).put(1, slot);

            assertEquals(Translator.format(MessageKey.STATUS_LEVEL, "Ana", 12) + " - " + Translator.get(MessageKey.STATUS_BOT_OFF)
                    + "\nHP 80%  ! GM", slots.snapshot().get(0).text());
            SwingUtilities.invokeAndWait(() -> {
                List<StyledButton> buttons = find(find(new CharacterPanel(licence, slots), ColumnTable.class).get(0), StyledButton.class);
                for (MessageKey key : List.of(MessageKey.PANEL_SHOW, MessageKey.PANEL_HIDE)) {
                    buttons.stream().filter(b -> Translator.get(key).equals(b.getText())).findFirst().orElseThrow().doClick();
                }
                buttons.stream().filter(b -> b.getText().isEmpty()).findFirst().orElseThrow().doClick();
            });
            assertEquals("show", PanelProtocol.parseLine(back.readLine()).getString("t"));
            assertEquals("hide", PanelProtocol.parseLine(back.readLine()).getString("t"));
            assertEquals("reload", PanelProtocol.parseLine(back.readLine()).getJSONObject("d").getString("reason"));
        } finally {
            child.destroy();
        }
    }
}

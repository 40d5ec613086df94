package tb.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.Services;
import app.i18n.MessageKey;
import app.i18n.Translator;
import app.ui.controls.StyledButton;
import app.ui.controls.StyledLabel;
import app.ui.controls.StyledTextField;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.SwingUtilities;
import license.LicenseServerStandIn;
import org.junit.jupiter.api.Test;

class LoginPanelTest {

    @Test
    void loginAgainstTheLicenceStandInShowsTheInvalidCredentialsMessage() throws Exception {
        LicenseServerStandIn server = new LicenseServerStandIn(0);
        server.start();
        try {
            while (server.getPort() == 0) Thread.sleep(10);
            System.setProperty("license.server", "ws://localhost:" + server.getPort());
            AtomicBoolean loggedIn = new AtomicBoolean();
            LoginPanel[] panel = new LoginPanel[1];
            SwingUtilities.invokeAndWait(() -> {
                panel[0] = new LoginPanel(() -> loggedIn.set(true));
                CharacterPanelTest.find(panel[0], StyledTextField.class).forEach(field -> field.setText("ana"));
                CharacterPanelTest.find(panel[0], StyledButton.class).get(0).doClick();
            });
            String refused = Translator.get(MessageKey.LOGIN_INVALID);
            long deadline = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < deadline
                    && CharacterPanelTest.find(panel[0], StyledLabel.class).stream().noneMatch(l -> refused.equals(l.getText()))) {
                Thread.sleep(50);
            }
            assertEquals(1, CharacterPanelTest.find(panel[0], StyledLabel.class).stream().filter(l -> refused.equals(l.getText())).count());
            assertFalse(loggedIn.get());
            assertFalse(Services.sessionHandle.isLicensed());
        } finally {
            server.stop();
        }
    }
}

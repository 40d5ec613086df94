package license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;
import tb.license.message.LoginRequest;

class LicenseRefusalTest {

    @Test
    void loginAgainstTheStandInEndsInTheInvalidCredentialsRefusal() throws Exception {
        LicenseServerStandIn server = new LicenseServerStandIn(0);
        server.start();
        try {
            while (server.getPort() == 0) Thread.sleep(10);
            System.setProperty("license.server", "ws://localhost:" + server.getPort());
            LoginRequest request = new LoginRequest();
            request.setUsername("ana");
            request.setPassword("secret");
            request.setProduct("mirage");
            request.setVersion("1.5");
            request.setPlatform("desktop");

            LicenseManager manager = new LicenseManager();
            manager.connect(request);
            long deadline = System.currentTimeMillis() + 15000;
            while (!manager.isConnected() && System.currentTimeMillis() < deadline) Thread.sleep(50);

            assertEquals("invalid_credentials", manager.getLicenseKey());
            assertFalse(manager.isLicensed());
        } finally {
            server.stop();
        }
    }
}

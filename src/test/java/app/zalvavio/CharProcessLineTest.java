package app.zalvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class CharProcessLineTest {

    @Test
    void statusLineSentByOneEndIsStoredByTheOther() throws Exception {
        Process echo = new ProcessBuilder("cat").start();
        try (BufferedReader back = new BufferedReader(new InputStreamReader(echo.getInputStream(), StandardCharsets.UTF_8))) {
            CharProcess slot = new CharProcess(1, echo);
            slot.send("status", new JSONObject().put("name", "Ana").put("hp", 80));
            slot.handleLine(back.readLine());
            assertEquals("Ana", slot.getStatus().getString("name"));

            slot.handleLine("not json");
            assertEquals(80, slot.getStatus().getInt("hp"));
        } finally {
            echo.destroy();
        }
    }
}

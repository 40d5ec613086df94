package app.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileEventLogTest {

    @Test
    void writesJsonLinesAndRollsOverPastTheSizeLimit(@TempDir Path dir) throws Exception {
        Clock clock = Clock.fixed(Instant.parse("2026-01-02T03:04:05Z"), ZoneOffset.UTC);
        List<String> echoed = new ArrayList<>();
        FileEventLog log = new FileEventLog(dir.resolve("logs/panel"), clock, ZoneOffset.UTC, 150, 30, echoed::add);
        JsonObject data = new JsonObject();
        data.addProperty("hp", 42);

        log.write("INFO", "bot", "start", data);
        Path first = dir.resolve("logs/panel/bot-2026-01-02_03-04-05.jsonl");
        JsonObject line = JsonParser.parseString(Files.readAllLines(first).get(0)).getAsJsonObject();
        assertEquals("2026-01-02T03:04:05.000Z", line.get("time").getAsString());
        assertEquals("start", line.get("event").getAsString());
        assertEquals(42, line.getAsJsonObject("data").get("hp").getAsInt());

        log.write("INFO", "bot", "second", data);
        assertTrue(Files.exists(dir.resolve("logs/panel/bot-2026-01-02_03-04-05_part2.jsonl")));
        assertEquals(2, echoed.size());
    }
}

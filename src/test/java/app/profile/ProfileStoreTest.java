package app.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import tb.model.BotConfig;
import tb.model.Waypoint;

class ProfileStoreTest {

    @Test
    void savedProfileLoadsBackUnderItsTrimmedName(@TempDir Path dir) throws Exception {
        ProfileStore.directory = dir.resolve("configuration");
        BotConfig config = new BotConfig();
        config.botEnabled = true;
        config.attackRange = 7;
        config.waypoints.add(new Waypoint(3, 4, 500));

        ProfileStore.saveProfile(config, " farm ");

        assertEquals(List.of("farm"), ProfileStore.listProfiles());
        assertTrue(Files.readString(dir.resolve("configuration/farm.json")).contains("\"botOn\": true"));
        BotConfig loaded = ProfileStore.loadProfile("farm");
        assertTrue(loaded.botEnabled);
        assertEquals(7, loaded.attackRange);
        assertEquals(4, loaded.waypoints.get(0).tileY);
    }

    @Test
    void namesThatLeaveTheFolderAreRefused(@TempDir Path dir) {
        ProfileStore.directory = dir;
        assertFalse(ProfileStore.isValidProfileName("../evil"));
        assertThrows(IOException.class, () -> ProfileStore.saveProfile(new BotConfig(), "a/b"));
        assertThrows(IOException.class, () -> ProfileStore.loadProfile("missing"));
    }
}

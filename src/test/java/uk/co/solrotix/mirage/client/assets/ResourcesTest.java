package uk.co.solrotix.mirage.client.assets;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import uk.co.solrotix.mirage.client.settings.Language;
import uk.co.solrotix.mirage.shared.cipher.XorCipher;
import uk.co.solrotix.mirage.shared.cipher.files.DecryptingFileHandle;

/**
 * The client's resources against the names its code looks up: a missing bundle key, skin style or
 * drawable throws when the page that names it is built.
 */
class ResourcesTest {

    private static final Path MAIN = Path.of("src/main");

    private static String clientSources() throws IOException {
        StringBuilder all = new StringBuilder();
        try (Stream<Path> files = Files.walk(MAIN.resolve("java/uk/co/solrotix/mirage/client"))) {
            for (Path file : files.filter(f -> f.toString().endsWith(".java")).toList()) {
                all.append(Files.readString(file)).append('\n');
            }
        }
        return all.toString();
    }

    private static Set<String> missing(String source, String pattern, Set<String> present) {
        Set<String> missing = new TreeSet<>();
        Matcher m = Pattern.compile(pattern).matcher(source);
        while (m.find()) {
            String name = m.group(m.group(1) != null ? 1 : 2);
            if (!present.contains(name)) missing.add(name);
        }
        return missing;
    }

    private static void strings(JsonValue value, Set<String> out) {
        if (value.isString()) out.add(value.asString());
        for (JsonValue child = value.child; child != null; child = child.next) strings(child, out);
    }

    private static Properties bundle(String name) throws IOException {
        Properties bundle = new Properties();
        try (Reader in = Files.newBufferedReader(MAIN.resolve("resources/i18n/" + name + ".properties"), StandardCharsets.UTF_8)) {
            bundle.load(in);
        }
        return bundle;
    }

    @Test
    void everyBundleKeyTheClientReadsExists() throws IOException {
        Properties bundle = bundle("bundle");
        // get(key) with the key alone, or format(key, args...), on the receivers the code names its bundles by
        String receiver = "\\b(?:bundle|languageBundle|i18n|messages|texts|strings|localizations|language|lang|properties|settings)";
        Set<String> missing = missing(clientSources(), receiver + "\\.(?:get\\(\\s*\"([a-z][a-z0-9_]*)\"\\s*\\)|format\\(\\s*\"([a-z][a-z0-9_]*)\"\\s*,)",
                bundle.stringPropertyNames());
        assertTrue(missing.isEmpty(), "keys missing from i18n/bundle.properties: " + missing);
    }

    @Test
    void everyLanguageOfTheLanguagePageHasEveryEnglishKey() throws IOException {
        Set<String> english = bundle("bundle").stringPropertyNames();
        for (Language language : Language.values()) {
            if (language == Language.DEFAULT || language == Language.ENGLISH) continue;
            Set<String> missing = new TreeSet<>(english);
            missing.removeAll(bundle("bundle_" + language).stringPropertyNames());
            assertTrue(missing.isEmpty(), "keys missing from i18n/bundle_" + language + ".properties: " + missing);
        }
    }

    @Test
    void skinStylesAndDrawablesResolveInTheGraphicsAtlas() throws IOException {
        FileHandle pack = new FileHandle(MAIN.resolve("resources/graphics/graphics.atlas").toFile());
        TextureAtlasData atlas = new TextureAtlasData(new DecryptingFileHandle(new XorCipher((byte) -119), pack), pack.parent(), false);
        Set<String> regions = new HashSet<>();
        for (TextureAtlasData.Region region : atlas.getRegions()) regions.add(region.name);

        JsonValue skin = new JsonReader().parse(new FileHandle(MAIN.resolve("resources/ui/uiskin.json").toFile()));
        Set<String> named = new HashSet<>(regions);
        Set<String> used = new TreeSet<>();
        for (JsonValue section = skin.child; section != null; section = section.next) {
            if (section.name.endsWith("BitmapFont") || section.name.endsWith("Color")) {
                for (JsonValue entry = section.child; entry != null; entry = entry.next) named.add(entry.name);
            } else {
                strings(section, used);
            }
        }
        used.removeAll(named);
        assertTrue(used.isEmpty(), "skin drawables missing from graphics/graphics.atlas: " + used);

        String source = clientSources();
        Set<String> drawables = missing(source, "(?:getDrawable|setBackground|getNamedRegion)\\(\\s*\"([a-z][a-z0-9-]*[a-z0-9])\"()", regions);
        assertTrue(drawables.isEmpty(), "drawables the code names missing from graphics/graphics.atlas: " + drawables);
        Matcher style = Pattern.compile("\\.get\\(\\s*\"([a-z][a-z0-9-]*)\"\\s*,\\s*(?:\\w+\\.)?(\\w+Style)\\.class").matcher(source);
        Set<String> styles = new TreeSet<>();
        while (style.find()) {
            JsonValue section = skin.child;
            while (section != null && !section.name.endsWith("$" + style.group(2))) section = section.next;
            if (section == null || !section.has(style.group(1))) styles.add(style.group(2) + " " + style.group(1));
        }
        assertTrue(styles.isEmpty(), "styles missing from ui/uiskin.json: " + styles);
    }
}

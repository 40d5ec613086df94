package app.profile;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import tb.model.BotConfig;

/** Bot settings saved as named JSON profiles, configuration/&lt;name&gt;.json. */
public final class ProfileStore {

	static Path directory = Paths.get("configuration");

	private static final String SUFFIX = ".json";
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private ProfileStore() {
	}

	/** The saved profiles' names, sorted; none when the folder does not exist yet. */
	public static List<String> listProfiles() {
		if (!Files.isDirectory(directory))
			return List.of();
		try (Stream<Path> files = Files.list(directory)) {
			return files.map(p -> p.getFileName().toString())
					.filter(n -> n.endsWith(SUFFIX))
					.map(n -> n.substring(0, n.length() - SUFFIX.length()))
					.sorted(String.CASE_INSENSITIVE_ORDER)
					.toList();
		} catch (IOException e) {
			return List.of();
		}
	}

	public static BotConfig loadProfile(String name) throws IOException {
		BotConfig config = GSON.fromJson(Files.readString(fileOf(name), StandardCharsets.UTF_8), BotConfig.class);
		if (config == null)
			throw new IOException("empty profile: " + name);
		return config;
	}

	/** Letters, digits, spaces, '-' and '_', 1 to 40 characters once trimmed. */
	public static boolean isValidProfileName(String name) {
		return name != null && normalizeName(name).matches("[\\p{L}\\p{N} _-]{1,40}");
	}

	public static void saveProfile(BotConfig config, String name) throws IOException {
		if (!isValidProfileName(name))
			throw new IOException("invalid profile name: " + name);
		Files.createDirectories(directory);
		Files.writeString(fileOf(name), GSON.toJson(config), StandardCharsets.UTF_8);
	}

	public static String normalizeName(String name) {
		return name.trim();
	}

	private static Path fileOf(String name) {
		return directory.resolve(normalizeName(name) + SUFFIX);
	}
}

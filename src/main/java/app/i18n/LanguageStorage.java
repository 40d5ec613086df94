/*
 * Stores the chosen Language as its ordinal in a text file; load parses it back and falls back to
 * the system-locale language, while save writes it and logs failures.
 */
package app.i18n;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import app.log.Log;

/**
 * Persistência local do idioma escolhido. Guarda o ordinal do
 * {@link Language} num arquivo simples em configuration/.language.
 */
public final class LanguageStorage {

	static Path configFile = Paths.get("configuration", ".language");

	private LanguageStorage() {
	}

	public static Language load() {
		try {
			int ordinal = Integer.parseInt(
					Files.readString(configFile, StandardCharsets.UTF_8).trim());
			// An out-of-range ordinal, or any read or parse failure caught below, yields the
			// locale-detected language instead.
			return Language.fromOrdinal(ordinal, Language.detect());
		} catch (Exception e) {
			return Language.detect();
		}
	}

	public static void save(Language language) {
		try {
			// Creates the parent directory first so the write does not fail when it is absent.
			Files.createDirectories(configFile.toAbsolutePath().getParent());
			Files.writeString(configFile, Integer.toString(language.ordinal()),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			Log.exception("01j9n", "language-save", e);
		}
	}
}

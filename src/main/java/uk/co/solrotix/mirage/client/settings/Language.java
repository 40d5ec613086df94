/*
 * Pairs language codes with country codes; DEFAULT defers to the JVM locale when it is resolved.
 */
package uk.co.solrotix.mirage.client.settings;

import java.util.Locale;

import lombok.Getter;

public enum Language {
	DEFAULT("default", "gb"),
	ENGLISH("en", "gb"),
	FINNISH("fi", "fi"),
	GERMAN("de", "de"),
	POLISH("pl", "pl"),
	PORTUGUESE("pt", "br"),
	RUSSIAN("ru", "ru"),
	SPANISH("es", "es");
	
	private final String code;
    /**
     * Lombok generates getCountryCode() from this field.
     */
    @Getter
	private String countryCode;
	
	private Language(final String code, final String countryCode) {
		this.code = code;
        this.countryCode = countryCode;
	}

	public final String resolveLanguage() {
		// DEFAULT returns the JVM default locale's language, which may match no constant here.
		if (this.equals(DEFAULT))
			return Locale.getDefault().getLanguage();
		else
			return this.code;
	}

	/**
	 * Matches against code ignoring case, so the toString result round-trips; a null or unknown
	 * code gives DEFAULT.
	 */
	public static Language fromCode(final String code) {
		for (final Language lang : Language.values())
			if (lang.code.equalsIgnoreCase(code))
				return lang;

		return DEFAULT;
	}

	@Override
	public final String toString() {
		return this.code;
	}
}

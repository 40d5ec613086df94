package app.i18n;

import java.util.Locale;

/**
 * Idiomas suportados pelo bot. A label é o nome do idioma escrito no
 * próprio idioma.
 */
public enum Language {
	/**
	 * The ordinal is what gets saved to disk, so reordering or inserting constants changes which
	 * language a stored file loads as. New languages go at the end.
	 */
	PT("Português"),
	ES("Español"),
	EN("English"),
	PL("Polski");

	private final String label;

	Language(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Detecta o idioma a partir da locale do sistema; qualquer idioma não
	 * suportado resulta em inglês.
	 */
	public static Language detect() {
		return switch (Locale.getDefault().getLanguage()) {
		case "pt" -> PT;
		case "es" -> ES;
		case "pl" -> PL;
		default -> EN;
		};
	}

	/**
	 * Resolve um idioma a partir do seu ordinal (formato de
	 * persistência). Ordinais fora do intervalo retornam o padrão.
	 */
	public static Language fromOrdinal(int ordinal, Language fallback) {
		Language[] values = Language.values();
		// An out-of-range value, such as 7 read from a file, returns the fallback rather than
		// throwing.
		return (ordinal >= 0 && ordinal < values.length) ? values[ordinal] : fallback;
	}
}

package app.i18n;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;

/**
 * Serviço global (singleton estático) de internacionalização. Mantém o
 * idioma atual, resolve mensagens por {@link MessageKey} no idioma
 * ativo com fallback para o inglês, formata mensagens com placeholders
 * e avisa os ouvintes quando o idioma muda.
 */
public final class Translator {

	private static final Map<Language, Map<MessageKey, String>> translations;
	static {
		translations = new EnumMap<>(Language.class);
		UiTranslations.registerTranslations(translations);
	}

	private static final List<Runnable> listeners = new ArrayList<>();
	/**
	 * Static initializers run in textual order. This must be set before the block below, because
	 * applyUiDefaults reads current through get.
	 */
	private static volatile Language current = LanguageStorage.load();

	static {
		applyUiDefaults();
	}

	private Translator() {
	}

	public static Language getLanguage() {
		return current;
	}

	/**
	 * Troca o idioma ativo, persiste a escolha localmente e notifica os
	 * ouvintes. Ignora mudanças nulas ou idênticas à atual.
	 */
	public static void setLanguage(Language language) {
		// Equal languages return early so the file is not rewritten and listeners are not fired
		// for no change.
		if (language == null || language == current) {
			return;
		}
		LanguageStorage.save(language);
		applyLanguage(language);
	}

	/**
	 * Aplica o idioma em memória: atualiza os textos dos botões de
	 * diálogo no javax.swing.UIManager e notifica os ouvintes. Não grava
	 * em disco.
	 */
	public static void applyLanguage(Language language) {
		if (language == null || language == current) {
			return;
		}
		// Assigned before applyUiDefaults, since get resolves against current.
		current = language;
		applyUiDefaults();
		// The list is iterated over a copy so listeners can add or remove themselves during
		// notification without ConcurrentModificationException.
		for (Runnable listener : new ArrayList<>(listeners)) {
			listener.run();
		}
	}

	/**
	 * Registra um ouvinte chamado ao trocar de idioma.
	 */
	public static void addListener(Runnable listener) {
		listeners.add(listener);
	}

	public static void removeListener(Runnable listener) {
		listeners.remove(listener);
	}

	/**
	 * Resolve a mensagem no idioma ativo, caindo para o inglês quando o
	 * idioma ativo não tem a chave, e por último para o próprio nome da
	 * chave.
	 */
	public static String get(MessageKey key) {
		String message = lookup(current, key);
		if (message != null) {
			return message;
		}
		message = lookup(Language.EN, key);
		// Never returns null. With no entry in the active language or in English, the constant's
		// own name is shown.
		return message != null ? message : key.name();
	}

	/**
	 * Resolve e formata a mensagem com String.format.
	 */
	public static String format(MessageKey key, Object... args) {
		// Placeholders in the resolved text must be covered by args, or String.format throws. The
		// key-name fallback contains none.
		return String.format(get(key), args);
	}

	static String lookup(Language language, MessageKey key) {
		Map<MessageKey, String> table = translations.get(language);
		// A language with no registered table behaves like one missing every key.
		return table != null ? table.get(key) : null;
	}

	private static void applyUiDefaults() {
		UIManager.put("OptionPane.yesButtonText", get(MessageKey.DIALOG_YES));
		UIManager.put("OptionPane.noButtonText", get(MessageKey.DIALOG_NO));
		UIManager.put("OptionPane.okButtonText", get(MessageKey.DIALOG_OK));
		UIManager.put("OptionPane.cancelButtonText", get(MessageKey.DIALOG_CANCEL));
	}
}

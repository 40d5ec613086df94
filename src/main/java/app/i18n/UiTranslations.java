/*
 * Builds the user-interface text for four languages (Portuguese, Spanish, English and Polish),
 * keyed by MessageKey, and registers it in a map that the caller owns. registerTranslations first
 * creates one empty EnumMap per language and stores it in the caller's map. It then fills all four
 * maps through putTranslation. Each putTranslation call writes a single key into all four maps, so
 * any key set here has text in every language. Some texts hold format specifiers (%d, %s) in the
 * same order in every language, so one argument list serves whichever language is active.
 */
package app.i18n;

import java.util.EnumMap;
import java.util.Map;

/**
 * Final, with a private constructor and only static members, so it works as a holder for the
 * registration routine. It is package-private, so only code in app.i18n can call it.
 */
final class UiTranslations {
    /**
     * Blocks instantiation; the class holds no state.
     */
    private UiTranslations() {
    }

    /**
     * Stores four inner maps in translations under PT, ES, EN and PL. Because Map.put replaces
     * existing values, any earlier tables for those four languages are discarded, and other
     * Language entries are left as they were. A null map fails with NullPointerException at the
     * first put, before any text is written. A MessageKey that no call below names has no entry in
     * any of the four maps.
     */
    static void registerTranslations(Map<Language, Map<MessageKey, String>> translations) {
        // EnumMap rejects null keys and iterates in MessageKey declaration order, not in the order
        // of the calls below.
        Map<MessageKey, String> pt = new EnumMap<>(MessageKey.class);
        Map<MessageKey, String> es = new EnumMap<>(MessageKey.class);
        Map<MessageKey, String> en = new EnumMap<>(MessageKey.class);
        Map<MessageKey, String> pl = new EnumMap<>(MessageKey.class);
        // The maps are registered while still empty. Since the caller's map holds these same
        // objects, every later putTranslation call shows up through translations without a second
        // registration.
        translations.put(Language.PT, pt);
        translations.put(Language.ES, es);
        translations.put(Language.EN, en);
        translations.put(Language.PL, pl);

        // Dialog default buttons.
        putTranslation(pt, es, en, pl, MessageKey.DIALOG_YES, "Sim", "Sí", "Yes", "Tak");
        // Different keys may share a text, as Spanish and English do with "No" here. Nothing
        // checks for or removes duplicate values.
        putTranslation(pt, es, en, pl, MessageKey.DIALOG_NO, "Não", "No", "No", "Nie");
        // All four languages use the same text here. The key is still set in every map, so lookups
        // in any language find a value.
        putTranslation(pt, es, en, pl, MessageKey.DIALOG_OK, "OK", "OK", "OK", "OK");
        putTranslation(pt, es, en, pl, MessageKey.DIALOG_CANCEL, "Cancelar", "Cancelar", "Cancel", "Anuluj");

        // Login window.
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_TITLE, "Mirage Engine - Login", "Mirage Engine - Ingreso", "Mirage Engine - Login", "Mirage Engine - Logowanie");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_USERNAME, "Usuário", "Usuario", "Username", "Nazwa użytkownika");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_PASSWORD, "Senha", "Contraseña", "Password", "Hasło");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_BUTTON, "Entrar", "Entrar", "Login", "Zaloguj");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_LOADING, "Carregando...", "Cargando...", "Loading...", "Ładowanie...");
        // Login error messages.
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_INVALID, "Usuário ou senha inválidos", "Usuario o contraseña inválidos", "Invalid credentials", "Nieprawidłowe dane logowania");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_EXPIRED, "Sua licença venceu", "Tu licencia venció", "Your license expired", "Twoja licencja wygasła");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_BUSY, "Servidor ocupado, tente de novo", "Servidor ocupado, intenta de nuevo", "Server busy, try again", "Serwer zajęty, spróbuj ponownie");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_TIMEOUT, "O servidor não respondeu", "El servidor no respondió", "Server did not respond", "Serwer nie odpowiedział");
        putTranslation(pt, es, en, pl, MessageKey.LOGIN_ERROR, "Ocorreu um erro", "Ocurrió un error", "An error occurred", "Wystąpił błąd");

        // Char panel.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_TITLE, "Mirage Engine - Chars", "Mirage Engine - Personajes", "Mirage Engine - Chars", "Mirage Engine - Chars");
        // DAYS_LEFT and DAY_LEFT split the count by number. With a count of 5 the caller uses this
        // key, and String.format on the English text gives "5 days left". The Polish text moves
        // the number to the end ("Pozostało dni: 5") but still takes exactly one %d.
        putTranslation(pt, es, en, pl, MessageKey.DAYS_LEFT, "%d dias restantes", "%d días restantes", "%d days left", "Pozostało dni: %d");
        // This is the singular form for a count of 1, which gives "1 day left" in English and
        // "Pozostał 1 dzień" in Polish. Using DAYS_LEFT for 1 would give "1 days left".
        putTranslation(pt, es, en, pl, MessageKey.DAY_LEFT, "%d dia restante", "%d día restante", "%d day left", "Pozostał %d dzień");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_OPEN, "Abrir jogo", "Abrir juego", "Open game", "Otwórz grę");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_LANGUAGE, "Idioma", "Idioma", "Language", "Język");
        // The PANEL_COL_* keys label table columns. The Spanish text here is shortened to fit a
        // narrow header.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_CHAR, "Char", "PJ", "Char", "Char");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_STATUS, "Status", "Estado", "Status", "Status");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_SHOW, "Ver", "Ver", "Show", "Pokaż");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_HIDE, "Esconder", "Ocultar", "Hide", "Ukryj");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_RELOAD, "Recarregar", "Recargar", "Reload", "Odśwież");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_COL_CLOSE, "Fechar", "Cerrar", "Close", "Zamknij");
        // PANEL_SHOW and PANEL_HIDE repeat the texts of PANEL_COL_SHOW and PANEL_COL_HIDE but are
        // separate keys, so a button label and a column header can change independently.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_SHOW, "Ver", "Ver", "Show", "Pokaż");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_HIDE, "Esconder", "Ocultar", "Hide", "Ukryj");

        // Char status.
        putTranslation(pt, es, en, pl, MessageKey.STATUS_STARTING, "Abrindo...", "Abriendo...", "Starting...", "Otwieranie...");
        putTranslation(pt, es, en, pl, MessageKey.STATUS_LOGIN, "Tela de login", "Pantalla de login", "Login screen", "Ekran logowania");
        putTranslation(pt, es, en, pl, MessageKey.STATUS_NOT_RESPONDING, "Não responde", "No responde", "Not responding", "Nie odpowiada");
        putTranslation(pt, es, en, pl, MessageKey.STATUS_CLOSING, "Fechando...", "Cerrando...", "Closing...", "Zamykanie...");
        // Takes a string, then an integer, in that order in every language. For example,
        // formatting with ("Name", 42) gives "Name - Lv 42" in English and "Name - Nv 42" in
        // Portuguese. Swapping the arguments would make %d fail on a String.
        putTranslation(pt, es, en, pl, MessageKey.STATUS_LEVEL, "%s - Nv %d", "%s - Nv %d", "%s - Lv %d", "%s - Lv %d");
        // These texts are lower-case fragments with no arguments, written to be joined after other
        // status text.
        putTranslation(pt, es, en, pl, MessageKey.STATUS_BOT_OFF, "bot desligado", "bot apagado", "bot off", "bot wyłączony");
        putTranslation(pt, es, en, pl, MessageKey.STATUS_DEAD, "morto", "muerto", "dead", "martwy");

        // New version notice.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_NEW_VERSION, "Nova versão disponível: %s", "Nueva versión disponible: %s", "New version available: %s", "Dostępna nowa wersja: %s");

        // Session end notices.
        putTranslation(pt, es, en, pl, MessageKey.SESSION_ELSEWHERE, "Sua conta entrou em outro lugar. O bot foi fechado.", "Tu cuenta inició sesión en otro lugar. El bot se cerró.", "Your account logged in somewhere else. The bot was closed.", "Na Twoje konto zalogowano się w innym miejscu. Bot został zamknięty.");
        putTranslation(pt, es, en, pl, MessageKey.SESSION_LOST, "Sem conexão com o servidor. O bot foi fechado.", "Sin conexión con el servidor. El bot se cerró.", "Lost connection to the server. The bot was closed.", "Brak połączenia z serwerem. Bot został zamknięty.");
        putTranslation(pt, es, en, pl, MessageKey.SESSION_ENDED, "Sua sessão foi encerrada. O bot foi fechado.", "Tu sesión terminó. El bot se cerró.", "Your session ended. The bot was closed.", "Twoja sesja została zakończona. Bot został zamknięty.");

        // Panel button and char panel messages.
        putTranslation(pt, es, en, pl, MessageKey.OPEN_PANEL, "Painel", "Panel", "Panel", "Panel");
        putTranslation(pt, es, en, pl, MessageKey.OPEN_PANEL_TIP, "Abre o painel de chars", "Abre el panel de personajes", "Opens the chars panel", "Otwiera panel chars");
        // The singular opening message has the number 1 written into the text, so it takes no
        // argument. PANEL_OPENING_MANY below takes the count as %d.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_OPENING_ONE, "Abrindo 1 char...", "Abriendo 1 personaje...", "Opening 1 char...", "Otwieranie 1 char...");
        // With a count of 3, String.format gives "Opening 3 chars..." in English. The Polish text
        // puts the count after a colon ("Otwieranie chars: 3..."), still as a single %d.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_OPENING_MANY, "Abrindo %d chars...", "Abriendo %d personajes...", "Opening %d chars...", "Otwieranie chars: %d...");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_OFFLINE, "Bot offline: espere e tente de novo.", "Bot sin conexión: espera e intenta de nuevo.", "Bot offline: wait a moment and try again.", "Bot offline: poczekaj i spróbuj ponownie.");
        // %d is the char number shown to the user. PANEL_CLOSE_CHAR below takes the same kind of
        // argument.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_OPEN_FAILED, "Não deu para abrir o char %d.", "No se pudo abrir el personaje %d.", "Could not open Char %d.", "Nie udało się otworzyć Char %d.");
        putTranslation(pt, es, en, pl, MessageKey.PANEL_CLOSE_CHAR, "Fechar o char %d? O jogo dele será fechado.", "¿Cerrar el personaje %d? Su juego se cerrará.", "Close Char %d? Its game will be closed.", "Zamknąć Char %d? Jego gra zostanie zamknięta.");
        // Like the opening messages, the exit confirmation has a fixed singular form with no
        // argument and a plural form that takes the count.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_EXIT_ONE, "Fechar o char aberto e sair?", "¿Cerrar el personaje abierto y salir?", "Close the open char and exit?", "Zamknąć otwarty char i wyjść?");
        // The Polish text asks the question after stating the count, but there is still exactly
        // one %d, so the same integer argument works in all four languages.
        putTranslation(pt, es, en, pl, MessageKey.PANEL_EXIT_MANY, "Fechar os %d chars abertos e sair?", "¿Cerrar los %d personajes abiertos y salir?", "Close the %d open chars and exit?", "Otwarte chars: %d. Zamknąć je i wyjść?");
        putTranslation(pt, es, en, pl, MessageKey.ALREADY_OPEN, "O Mirage Engine já está aberto.", "Mirage Engine ya está abierto.", "Mirage Engine is already open.", "Mirage Engine jest już otwarty.");

        // Window titles and launcher.
        putTranslation(pt, es, en, pl, MessageKey.CHAR_WINDOW, "Mirage Engine - Char %d", "Mirage Engine - Personaje %d", "Mirage Engine - Char %d", "Mirage Engine - Char %d");
        // Takes five arguments in this order in every language: integer, string, integer, integer,
        // string. If the text is passed to String.format with fewer arguments,
        // MissingFormatArgumentException is thrown, and a String given for a %d is rejected.
        putTranslation(pt, es, en, pl, MessageKey.CHAR_WINDOW_INGAME, "Mirage Engine - Char %d [%s (%d, %d)] - %s", "Mirage Engine - Personaje %d [%s (%d, %d)] - %s", "Mirage Engine - Char %d [%s (%d, %d)] - %s", "Mirage Engine - Char %d [%s (%d, %d)] - %s");
        // Uses the same %d char number as CHAR_WINDOW, so the two titles can be built from one
        // argument.
        putTranslation(pt, es, en, pl, MessageKey.GAME_WINDOW, "Mirage Realms - Char %d", "Mirage Realms - Personaje %d", "Mirage Realms - Char %d", "Mirage Realms - Char %d");
        putTranslation(pt, es, en, pl, MessageKey.LAUNCHER_PREPARING, "Preparando o Mirage Engine (só na primeira vez)...", "Preparando Mirage Engine (solo la primera vez)...", "Preparing Mirage Engine (first run only)...", "Przygotowywanie Mirage Engine (tylko przy pierwszym uruchomieniu)...");

        // Bot window tabs and profiles.
        putTranslation(pt, es, en, pl, MessageKey.TAB_GENERAL, "Geral", "General", "General", "Ogólne");
        // English uses "&" where the other languages use a word for "and". No escaping is needed,
        // because this text has no format specifier.
        putTranslation(pt, es, en, pl, MessageKey.TAB_HOTKEYS, "Healer e Hotkeys", "Healer y Hotkeys", "Healer & Hotkeys", "Healer i Hotkeys");
        putTranslation(pt, es, en, pl, MessageKey.TAB_CAVEBOT, "Cavebot", "Cavebot", "Cavebot", "Cavebot");
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_LABEL, "Perfil:", "Perfil:", "Profile:", "Profil:");
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_SAVE, "Salvar perfil", "Guardar perfil", "Save profile", "Zapisz profil");
        // This label ends with a colon and no argument. The name typed by the user is reported
        // back through PROFILE_SAVED and its %s.
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_SAVE_AS, "Salvar perfil como:", "Guardar perfil como:", "Save profile as:", "Zapisz profil jako:");
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_SAVED, "Perfil salvo: %s", "Perfil guardado: %s", "Profile saved: %s", "Zapisano profil: %s");
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_SAVE_FAILED, "Não deu para salvar o perfil.", "No se pudo guardar el perfil.", "Could not save the profile.", "Nie udało się zapisać profilu.");
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_LOAD_FAILED, "Não deu para carregar o perfil.", "No se pudo cargar el perfil.", "Could not load the profile.", "Nie udało się wczytać profilu.");
        // Each profile failure has its own key and takes no arguments, so the caller reports a
        // failed save, a failed load and a bad name separately.
        putTranslation(pt, es, en, pl, MessageKey.PROFILE_INVALID_NAME, "Nome de perfil inválido.", "Nombre de perfil inválido.", "Invalid profile name.", "Nieprawidłowa nazwa profilu.");

        // General tab.
        putTranslation(pt, es, en, pl, MessageKey.GROUP_CORE, "Funções principais", "Funciones principales", "Core behaviors", "Główne funkcje");
        // The label tells the user that this option is the master switch. How the other options
        // depend on it is not decided here.
        putTranslation(pt, es, en, pl, MessageKey.OPT_BOT, "Bot ligado (chave geral)", "Bot encendido (interruptor general)", "Bot enabled (master switch)", "Bot włączony (główny przełącznik)");
        putTranslation(pt, es, en, pl, MessageKey.OPT_TARGET, "Auto Target", "Auto Target", "Auto Target", "Auto Target");
        putTranslation(pt, es, en, pl, MessageKey.OPT_LOOT, "Auto Loot", "Auto Loot", "Auto Loot", "Auto Loot");
        putTranslation(pt, es, en, pl, MessageKey.OPT_ANTI_KS, "Anti-KS", "Anti-KS", "Anti-KS", "Anti-KS");
        putTranslation(pt, es, en, pl, MessageKey.OPT_FOLLOW_PLAYER, "Seguir Player", "Seguir Player", "Follow Player", "Podążaj za Player");
        putTranslation(pt, es, en, pl, MessageKey.OPT_FOLLOW_MONSTER, "Seguir monstro", "Seguir monstruo", "Follow monster", "Podążaj za potworem");
        putTranslation(pt, es, en, pl, MessageKey.OPT_DIAGONAL, "Sempre andar na diagonal", "Siempre andar en diagonal", "Always move diagonally", "Zawsze chodź po skosie");
        putTranslation(pt, es, en, pl, MessageKey.OPT_AUTO_CAVEBOT, "Auto Cavebot", "Auto Cavebot", "Auto Cavebot", "Auto Cavebot");
        // "GM" and "cap" stay untranslated inside otherwise translated labels.
        putTranslation(pt, es, en, pl, MessageKey.OPT_ALARM_GM, "Alarme de GM", "Alarma de GM", "GM alarm", "Alarm GM");
        putTranslation(pt, es, en, pl, MessageKey.OPT_ALARM_CAP, "Alarme de cap", "Alarma de cap", "Cap alarm", "Alarm cap");

        // The GROUP_* keys title the option groups. TARGET_STRATEGY labels a choice whose options
        // are the STRATEGY_* keys below.
        putTranslation(pt, es, en, pl, MessageKey.GROUP_TARGETING, "Target e movimento", "Target y movimiento", "Target & movement", "Target i ruch");
        putTranslation(pt, es, en, pl, MessageKey.TARGET_STRATEGY, "Estratégia do Target:", "Estrategia del Target:", "Target strategy:", "Strategia Target:");
        putTranslation(pt, es, en, pl, MessageKey.FOLLOW_NAME, "Nome do Player a seguir:", "Nombre del Player a seguir:", "Player name to follow:", "Nazwa Player do śledzenia:");
        putTranslation(pt, es, en, pl, MessageKey.FOLLOW_DISTANCE, "Distância para seguir:", "Distancia para seguir:", "Follow distance:", "Dystans śledzenia:");
        putTranslation(pt, es, en, pl, MessageKey.ATTACK_RANGE, "Range de ataque:", "Range de ataque:", "Attack range:", "Range ataku:");
        // The strategy names are identical in all four languages. They still get an entry in each
        // map, so a lookup never comes back empty.
        putTranslation(pt, es, en, pl, MessageKey.STRATEGY_CLOSEST, "Closest", "Closest", "Closest", "Closest");
        putTranslation(pt, es, en, pl, MessageKey.STRATEGY_MINIMUM_HEALTH, "Lowest HP", "Lowest HP", "Lowest HP", "Lowest HP");
        putTranslation(pt, es, en, pl, MessageKey.STRATEGY_SMART_MAGE, "Smart Mage", "Smart Mage", "Smart Mage", "Smart Mage");

        // The stats labels end with a colon, so a value can follow them. STATS_RESET is a button
        // label and has no colon.
        putTranslation(pt, es, en, pl, MessageKey.GROUP_STATS, "Estatísticas da sessão", "Estadísticas de la sesión", "Session stats", "Statystyki sesji");
        putTranslation(pt, es, en, pl, MessageKey.STATS_EXP_GAINED, "EXP ganha:", "EXP ganada:", "EXP gained:", "Zdobyty EXP:");
        putTranslation(pt, es, en, pl, MessageKey.STATS_EXP_HOUR, "EXP/hora:", "EXP/hora:", "EXP/hour:", "EXP/godz.:");
        putTranslation(pt, es, en, pl, MessageKey.STATS_TIME, "Tempo de sessão:", "Tiempo de sesión:", "Session time:", "Czas sesji:");
        putTranslation(pt, es, en, pl, MessageKey.STATS_RESET, "Zerar estatísticas", "Reiniciar estadísticas", "Reset stats", "Wyzeruj statystyki");

        // Shared table actions and columns.
        putTranslation(pt, es, en, pl, MessageKey.ADD, "Adicionar", "Agregar", "Add", "Dodaj");
        putTranslation(pt, es, en, pl, MessageKey.EDIT, "Editar", "Editar", "Edit", "Edytuj");
        putTranslation(pt, es, en, pl, MessageKey.REMOVE, "Remover", "Quitar", "Remove", "Usuń");
        putTranslation(pt, es, en, pl, MessageKey.PRIORITY, "Prioridade", "Prioridad", "Priority", "Priorytet");
        putTranslation(pt, es, en, pl, MessageKey.COL_HOTKEY, "Hotkey", "Hotkey", "Hotkey", "Hotkey");
        putTranslation(pt, es, en, pl, MessageKey.COL_CONDITIONS, "Condições", "Condiciones", "Conditions", "Warunki");
        putTranslation(pt, es, en, pl, MessageKey.COL_TYPE, "Tipo", "Tipo", "Type", "Typ");
        putTranslation(pt, es, en, pl, MessageKey.COL_VALUE, "Valor", "Valor", "Value", "Wartość");
        // The key name says "optional", but the text is "Player" in every language.
        putTranslation(pt, es, en, pl, MessageKey.COL_OPTIONAL, "Player", "Player", "Player", "Player");
        // These are abbreviations for a compact column. The English and Polish texts are shortest.
        putTranslation(pt, es, en, pl, MessageKey.RANDOM_SHORT, "Aleat.", "Aleat.", "Rnd", "Los.");

        // Healer and hotkeys tab.
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_SLOT, "Hotkey %s", "Hotkey %s", "Hotkey %s", "Hotkey %s");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_SPELL_SLOT, "Magia %s", "Hechizo %s", "Spell %s", "Zaklęcie %s");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_ADD_TITLE, "Adicionar hotkey", "Agregar hotkey", "Add hotkey", "Dodaj hotkey");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_EDIT_TITLE, "Editar hotkey", "Editar hotkey", "Edit hotkey", "Edytuj hotkey");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_KEY, "Hotkey:", "Hotkey:", "Hotkey:", "Hotkey:");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_PRIORITY, "Prioridade:", "Prioridad:", "Priority:", "Priorytet:");
        // The label states that all conditions must hold. The check itself is not made here.
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_CONDITIONS, "Condições (todas verdadeiras):", "Condiciones (todas verdaderas):", "Conditions (all true):", "Warunki (wszystkie spełnione):");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_SAVE, "Salvar hotkey", "Guardar hotkey", "Save hotkey", "Zapisz hotkey");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_REMOVE_CONDITION, "Remover condição selecionada", "Quitar condición seleccionada", "Remove selected condition", "Usuń wybrany warunek");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_NEW_CONDITION, "Nova condição", "Nueva condición", "New condition", "Nowy warunek");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_VALUE, "Valor:", "Valor:", "Value:", "Wartość:");
        putTranslation(pt, es, en, pl, MessageKey.HOTKEY_INVALID_VALUE, "Valor inválido", "Valor inválido", "Invalid value", "Nieprawidłowa wartość");
        // COND_TIME and the other condition labels name the condition types offered in the hotkey
        // editor. Only the two text-only labels below hold a percent sign.
        putTranslation(pt, es, en, pl, MessageKey.COND_TIME, "Tempo (ms)", "Tiempo (ms)", "Time (ms)", "Czas (ms)");
        putTranslation(pt, es, en, pl, MessageKey.COND_HEALTH_BIGGER, "HP acima de", "HP por encima de", "HP above", "HP powyżej");
        putTranslation(pt, es, en, pl, MessageKey.COND_HEALTH_SMALLER, "HP abaixo de", "HP por debajo de", "HP below", "HP poniżej");
        putTranslation(pt, es, en, pl, MessageKey.COND_MANA_BIGGER, "Mana acima de", "Mana por encima de", "Mana above", "Mana powyżej");
        putTranslation(pt, es, en, pl, MessageKey.COND_MANA_SMALLER, "Mana abaixo de", "Mana por debajo de", "Mana below", "Mana poniżej");
        putTranslation(pt, es, en, pl, MessageKey.COND_TARGET, "Com Target", "Con Target", "Has Target", "Jest Target");
        putTranslation(pt, es, en, pl, MessageKey.COND_TARGET_AREA, "Monstros em volta do Target", "Monstruos alrededor del Target", "Monsters around Target", "Potwory wokół Target");
        putTranslation(pt, es, en, pl, MessageKey.COND_PLAYER_AREA, "Monstros em volta de mim", "Monstruos a mi alrededor", "Monsters around me", "Potwory wokół mnie");
        // The "(%)" here is a bare percent sign with no conversion letter after it. Passed to
        // String.format, it would throw UnknownFormatConversionException, so this text only works
        // when shown as it is.
        putTranslation(pt, es, en, pl, MessageKey.COND_TARGET_HEALTH, "HP do Target abaixo de (%)", "HP del Target por debajo de (%)", "Target HP below (%)", "HP Target poniżej (%)");
        // The same bare "%" is in the party and friend health labels, with the same formatting
        // limit as the line above.
        putTranslation(pt, es, en, pl, MessageKey.COND_PARTY_HEALTH, "HP da party abaixo de (%)", "HP de la party por debajo de (%)", "Party HP below (%)", "HP party poniżej (%)");
        putTranslation(pt, es, en, pl, MessageKey.COND_FRIEND_HEALTH, "HP do amigo abaixo de (%)", "HP del amigo por debajo de (%)", "Friend HP below (%)", "HP przyjaciela poniżej (%)");

        // Cavebot tab.
        putTranslation(pt, es, en, pl, MessageKey.CAVE_ENABLE, "Ligar Cavebot", "Activar Cavebot", "Enable Cavebot", "Włącz Cavebot");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_COL_WAIT, "Espera", "Espera", "Wait", "Czekaj");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_WAIT_MS, "Espera (ms):", "Espera (ms):", "Wait (ms):", "Czekaj (ms):");
        // CAVE_REC and CAVE_REC_ON are separate keys for the idle and the active recording label.
        // The active one is written in capitals in every language.
        putTranslation(pt, es, en, pl, MessageKey.CAVE_REC, "Gravar", "Grabar", "Rec", "Nagraj");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_REC_ON, "GRAVANDO", "GRABANDO", "REC", "NAGRYWAM");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_REC_TIP, "Grava waypoints enquanto você anda", "Graba waypoints mientras caminas", "Records waypoints as you walk", "Nagrywa waypointy, gdy chodzisz");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_REMOVE_SELECTED, "Remover selecionado", "Quitar seleccionado", "Remove selected", "Usuń wybrany");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_CLEAR_ALL, "Limpar tudo", "Limpiar todo", "Clear all", "Wyczyść wszystko");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_GROUP_MONSTERS, "Ajustes de monstros", "Ajustes de monstruos", "Monster settings", "Ustawienia potworów");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_CHECK_RANGE, "Range de checagem (sqm):", "Range de revisión (sqm):", "Check range (sqm):", "Range sprawdzania (sqm):");
        // The "0 = off" note is part of the label text itself. Whether zero really disables the
        // feature depends on the code that reads the value.
        putTranslation(pt, es, en, pl, MessageKey.CAVE_STOP_AT, "Parar com monstros (0 = desligado):", "Parar con monstruos (0 = apagado):", "Stop at monsters (0 = off):", "Zatrzymaj przy potworach (0 = wył.):");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_RESUME_AT, "Voltar a andar com monstros:", "Volver a andar con monstruos:", "Resume at monsters:", "Wznów przy potworach:");
        putTranslation(pt, es, en, pl, MessageKey.CAVE_WAIT_IF, "Esperar se tiver monstros (0 = desligado):", "Esperar si hay monstruos (0 = apagado):", "Wait if monsters (0 = off):", "Czekaj, gdy są potwory (0 = wył.):");
    }

    /**
     * Writes key into all four maps in a fixed order: Portuguese, Spanish, English, then Polish.
     * All four texts are plain Strings, so the compiler cannot catch a swap; texts passed in the
     * wrong order would land in the wrong language with no error. Because EnumMap accepts null
     * values, a null text would be stored without complaint.
     */
    private static void putTranslation(
        Map<MessageKey, String> pt,
        Map<MessageKey, String> es,
        Map<MessageKey, String> en,
        Map<MessageKey, String> pl,
        MessageKey key,
        String ptText,
        String esText,
        String enText,
        String plText
    ) {
        // If key is null, this first put throws NullPointerException before any map changes, so a
        // bad key never leaves the four maps out of step.
        pt.put(key, ptText);
        es.put(key, esText);
        en.put(key, enText);
        // After this line the key is present in all four maps, which keeps the language tables the
        // same size for every key set here.
        pl.put(key, plText);
    }
}

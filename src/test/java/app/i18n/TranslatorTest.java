package app.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;
import javax.swing.UIManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranslatorTest {

    @Test
    void languageChangeIsSavedAndReachesDialogsAndListenersOnce(@TempDir Path dir) throws Exception {
        Path saved = LanguageStorage.configFile;
        LanguageStorage.configFile = dir.resolve("configuration/.language");
        Language before = Translator.getLanguage();
        Language picked = before == Language.PL ? Language.ES : Language.PL;
        AtomicInteger fired = new AtomicInteger();
        Runnable listener = fired::incrementAndGet;
        Translator.addListener(listener);
        try {
            Translator.setLanguage(picked);
            Translator.setLanguage(picked);
            assertEquals(1, fired.get());
            assertEquals(String.valueOf(picked.ordinal()), Files.readString(LanguageStorage.configFile));
            assertEquals(picked, LanguageStorage.load());
            assertEquals(Translator.get(MessageKey.DIALOG_YES), UIManager.get("OptionPane.yesButtonText"));
        } finally {
            Translator.removeListener(listener);
            Translator.applyLanguage(before);
            LanguageStorage.configFile = saved;
        }
    }
}

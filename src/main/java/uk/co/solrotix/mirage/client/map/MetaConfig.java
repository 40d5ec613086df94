/*
 * Loads key-value settings from meta.json in the internal assets, reading it through
 * DecryptingFileHandle with an XorCipher and parsing it with Jackson into a map that typed getters
 * cast from.
 */
package uk.co.solrotix.mirage.client.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.LoggerFactory;

import uk.co.solrotix.mirage.shared.cipher.XorCipher;
import uk.co.solrotix.mirage.shared.cipher.files.DecryptingFileHandle;

public class MetaConfig {
    static {
        LoggerFactory.getLogger(MetaConfig.class);
    }

    private HashMap<String, Object> values;

    public MetaConfig() throws IOException {
        final String filename = "meta.json";
        final FileHandle file = new DecryptingFileHandle(new XorCipher((byte) 226), Gdx.files.internal(filename));
        final ObjectMapper mapper = new ObjectMapper();
        final InputStream bytes = file.read();
        // Untyped parsing gives ArrayList for JSON arrays and Integer or Long for whole numbers by
        // size, which the casts below rely on.
        this.values = mapper.readValue(bytes, HashMap.class);
    }

    public final String getString(final String key) {
        return (String) this.values.get(key);
    }

    public final Integer getInteger(final String key) {
        // A missing key returns null; a value that parsed as Long or Double throws
        // ClassCastException.
        return (Integer) this.values.get(key);
    }

    public final ArrayList<String> getList(final String key) {
        if (!this.values.containsKey(key)) {
            return null;
        }

        return (ArrayList<String>) this.values.get(key);
    }
}

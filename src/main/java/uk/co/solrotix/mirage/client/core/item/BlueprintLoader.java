package uk.co.solrotix.mirage.client.core.item;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

import lombok.extern.slf4j.Slf4j;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.cipher.XorCipher;

/**
 * Loads item blueprints from internal "items/<id>.json" files, decodes and parses them, and keeps
 * each parsed blueprint in a cache keyed by item id.
 */
@Slf4j
public class BlueprintLoader {

    /**
     * The XOR Decoder we will use for decoding blueprints
     */
    private uk.co.solrotix.mirage.shared.cipher.Cipher2 decoder;

    /**
     * Constructor
     */
    public BlueprintLoader(final XorCipher decoder) {
        this.decoder = decoder;
        this.mapper = new ObjectMapper();
        this.blueprintCache = new HashMap<>();
    }

    /**
     * Object Mapper for JSON parsing
     */
    private final ObjectMapper mapper;

    /**
     * The cache of blueprints
     */
    private final HashMap<Integer, ItemBlueprint> blueprintCache;

    /**
     * Load a blueprint
     *
     * @param itemId The ID of the item we want to load
     * @return The blueprint of the item or NULL if we can't find it
     */
    public final ItemBlueprint getBlueprint(final int itemId) {

        // If we have already loaded this blueprint then get it from the cache
        uk.co.solrotix.mirage.shared.model.item.ItemBlueprint blueprint;
        // Only successful loads are cached, so a missing or unreadable blueprint is looked up on
        // disk again on every call.
        if ((blueprint = this.blueprintCache.get(itemId)) != null) {
            return blueprint;
        }

        // Load the blueprint
        final FileHandle file;
        // A missing file returns null instead of throwing.
        if (!(file = Gdx.files.internal("items/" + itemId + ".json")).exists()) {
            return null;
        }

        // Decode and read the JSON file
        try {

            // The whole file is read into memory and decoded before Jackson parses the result as
            // JSON.
            blueprint = this.mapper.readValue(
                    this.decoder.transform(file.readBytes(), true), uk.co.solrotix.mirage.shared.model.item.ItemBlueprint.class
            );

        } catch (IOException ex) {
            // Jackson parse errors extend IOException, so read, decode and parse failures all end
            // here: logged with the file name, then null.
            log.error("Unable to read blueprint [{}]", file.name(), ex);
            return null;
        }

        this.blueprintCache.put(itemId, blueprint);
        return blueprint;

    }

}

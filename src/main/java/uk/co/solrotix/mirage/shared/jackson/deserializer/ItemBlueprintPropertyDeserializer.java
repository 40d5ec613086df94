/*
 * Turns a JSON object into a map keyed by ItemBlueprintProperty, where each field name is an enum
 * constant name and each value is read as the Java class that constant declares. Both deserialize
 * entry points delegate to readProperties: one fills a fresh HashMap, the other fills the map
 * Jackson already holds for the field. A field that fails to resolve or convert is reported on
 * standard error and skipped, so one bad entry does not stop the remaining fields from being read.
 */
package uk.co.solrotix.mirage.shared.jackson.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import lombok.NoArgsConstructor;

import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;

@NoArgsConstructor
public class ItemBlueprintPropertyDeserializer extends JsonDeserializer {

    /**
     * Used when Jackson updates an existing value. The existing object is cast to HashMap, so it
     * must be one, and entries read here are added to it or overwrite entries already present.
     */
    @Override
    public Object deserialize(final JsonParser aParser, final DeserializationContext aDeserialiationContext, final Object aExistingObject) throws IOException {

        return readProperties(aParser, (HashMap<ItemBlueprintProperty, Object>) aExistingObject);
    }


    @Override
    public Object deserialize(final JsonParser aParser, final DeserializationContext aDeserialiationContext) throws IOException, JsonProcessingException {

        return readProperties(aParser, new HashMap<>());
    }


    /**
     * Reads the whole value as a tree, then walks its fields. For input {"ARMOUR": 5, "SOULBOUND":
     * true}, the map gets ARMOUR mapped to Integer 5 and SOULBOUND mapped to Boolean true. A node
     * that is not an object yields no fields, so the map comes back unchanged.
     */
    private static HashMap<ItemBlueprintProperty, Object> readProperties(final JsonParser aParser, final HashMap<ItemBlueprintProperty, Object> aMap) throws IOException {

        final JsonNode tNode = aParser.readValueAsTree();
        // The codec is kept so that each field's subtree can be parsed again into a typed value
        // with the same mapper settings.
        final ObjectCodec tCodec = aParser.getCodec();

        final Iterator<Map.Entry<String, JsonNode>> tNodeIterator = tNode.fields();

        while (tNodeIterator.hasNext()) {

            final Entry<String, JsonNode> tNodeProperty;
            final String tKey;

            if ((tKey = (tNodeProperty = tNodeIterator.next()).getKey()) != null) {

                try {

                    final ItemBlueprintProperty tProperty;
                    final Class tValueType;
                    Object tValue;

                    // Unlike forName, valueOf throws on an unrecognised key, and that exception
                    // lands in the catch below, so unknown names are dropped rather than stored as
                    // UNKNOWN.
                    if ((tValueType = (tProperty = ItemBlueprintProperty.valueOf(tNodeProperty.getKey())).getValueType()).isEnum()) {

                        // Enum values are stored by constant name and resolved through the enum's valueOf
                        final String tEnum = tNodeProperty.getValue().traverse(tCodec).<String>readValueAs(String.class);
                        final Method tValueOf = tValueType.getMethod("valueOf", String.class);

                        // The target is null because valueOf is static. A string that names no
                        // constant throws here and is handled by the catch below.
                        tValue = tValueOf.invoke(null, tEnum);
                    } else {

                        tValue = tNodeProperty.getValue().traverse(tCodec).readValueAs(tValueType);
                    }

                    aMap.put(tProperty, tValue);
                } catch (final Exception tException) {

                    // The catch takes every Exception, so bad keys, values of the wrong type and
                    // reflection failures are all logged the same way and skipped.
                    System.err.println("Unable to read ItemBlueprintProperty [" + tKey + ":" + tNodeProperty.getValue() + "]");
                }
            }
        }

        return aMap;
    }
}

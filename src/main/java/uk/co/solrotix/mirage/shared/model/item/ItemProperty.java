/*
 * Lists the property keys for individual items, each with the class its value must have. forName
 * resolves names with UNKNOWN as the fallback, and forOrdinal maps ordinals back to constants.
 */
package uk.co.solrotix.mirage.shared.model.item;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.experimental.Accessors;

@Getter(AccessLevel.PUBLIC)
@Accessors(makeFinal = true)
public enum ItemProperty {

    UNKNOWN(String.class),

    NOTE(String.class),
    FAVOURITE(Boolean.class);

    private final Class<?> valueType;

    ItemProperty(final Class<?> aValueType) {

        this.valueType = aValueType;
    }

    public static ItemProperty forName(final String aName) {

        for (final ItemProperty tProperty : ItemProperty.values()) {

            if (tProperty.name().equals(aName)) {

                return tProperty;
            }
        }

        return UNKNOWN;
    }

    /**
     * Caches values() once so an ordinal maps straight back to its constant; forOrdinal[2] is
     * FAVOURITE.
     */
    public static final ItemProperty[] forOrdinal = ItemProperty.values();
}

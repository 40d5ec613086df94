/*
 * Holds the definition of an item type: identity, display and inventory fields, plus an open-ended
 * property map whose values are typed per ItemBlueprintProperty. The map is filled from JSON by
 * ItemBlueprintPropertyDeserializer, and getProperty reads it back with a fallback supplied by the
 * caller. Equality and hashing use only the id, so two blueprints with the same id are equal
 * whatever their other fields hold.
 */
package uk.co.solrotix.mirage.shared.model.item;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.jackson.deserializer.ItemBlueprintPropertyDeserializer;

@AllArgsConstructor
@NoArgsConstructor
@ToString
public class ItemBlueprint {

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private int id = -1;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private String name = "";

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private int sprite = 1;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private float weight = 1f;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private boolean stackable = false;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private ItemCategory2 type = ItemCategory2.ARBITRARY;

    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    private int value = 0;

    /**
     * When read from JSON, each value's runtime class follows its key's valueType. The setter can
     * replace the map with null, and getProperty tolerates that.
     */
    @Getter(AccessLevel.PUBLIC)
    @Setter(AccessLevel.PUBLIC)
    @JsonDeserialize(using = ItemBlueprintPropertyDeserializer.class)
    private Map<ItemBlueprintProperty, ?> properties = new HashMap<>();

    /**
     * Returns aDefaultValue when the map is null or empty, when the key is absent, or when the
     * stored value's class is not assignable from the key's declared type; otherwise it returns
     * the stored value. For example, with ARMOUR mapped to Integer 5, getProperty(ARMOUR, 0)
     * compares Integer with Integer and returns 5, and with nothing stored it returns 0. The cast
     * to T is unchecked, so if T does not match, a ClassCastException appears at the caller.
     */
    public <T> T getProperty(final ItemBlueprintProperty aProperty, final T aDefaultValue) {

        final Object tValue;

        if ((this.properties != null) && !this.properties.isEmpty()) {

            if ((tValue = this.properties.get(aProperty)) == null) {

                return aDefaultValue;
            } else if (!tValue.getClass().isAssignableFrom(aProperty.getValueType())) {

                System.err.println("Unable to retrieve property [" + aProperty + "] from Blueprint [" + this.id + "] as it is the wrong type, returning specified default [" + aDefaultValue + "]");

                return aDefaultValue;
            } else {

                return (T) tValue;
            }
        } else {

            return aDefaultValue;
        }
    }


    @Override
    public boolean equals(final Object o) {

        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        ItemBlueprint that = (ItemBlueprint) o;

        // Only the id decides equality, which keeps equals consistent with hashCode.
        if (this.id == that.id) return true;

        return false;
    }


    @Override
    public int hashCode() {

        return Objects.hash(id);
    }
}

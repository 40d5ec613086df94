/*
 * Holds one item's property values, keyed by ItemProperty, plus a list of nested ItemSlotDTO
 * records, and streams both. Each property's declared value type picks its wire form: enums go by
 * constant name, and Boolean, Integer, Float and String use their matching writes. The body is a
 * short property count, then each ordinal byte with its value, then a short sub-item count and
 * each sub-item body. Type mismatches are logged to standard error instead of thrown.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.model.item.ItemProperty;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

/**
 * A Serializable HashMap of ItemProperties for a specific Item Instance
 */
@Getter
public final class ItemProperties implements ActionStream {
    private final HashMap<ItemProperty, Object> properties;
    private final List<ItemSlotDTO> subItems;

    public ItemProperties() {
        properties = new HashMap<>();
        subItems = new ArrayList<>();
    }

    public ItemProperties(ActionInputStream l) throws IOException {
        this();
        readBody(l);
    }

    /**
     * Returns defaultValue when the map is empty, the key is absent, or the type check fails. The
     * cast to T is unchecked, so asking for the wrong T only fails later at the caller.
     */
    public final <T> T getProperty(ItemProperty itemProperty, T defaultValue) {
        if (properties.isEmpty()) {
            return defaultValue;
        }
        Object obj;
        if ((obj = properties.get(itemProperty)) == null) {
            return defaultValue;
        }

        // Passes when the property's declared value type is assignable to the stored object's
        // class; for example, an Integer property holding an Integer passes.
        if (!obj.getClass().isAssignableFrom(itemProperty.getValueType())) {
            System.err.println("Unable to retrieve property [" + itemProperty + "] from Item as it is the wrong type, returning specified default [" + defaultValue + "]");
            return defaultValue;
        }

        return (T) obj;
    }

    /**
     * A null value removes the key. A value that fails the same check as getProperty is logged and
     * dropped, and any earlier value stays in place.
     */
    public final <T> void setProperty(ItemProperty itemProperty, T value) {
        if (value == null) {
            properties.remove(itemProperty);
            return;
        }

        if (!value.getClass().isAssignableFrom(itemProperty.getValueType())) {
            System.err.println("Unable to assign itemProperty [" + itemProperty + "] to [" + value + "] - incompatible value");
            return;
        }
        properties.put(itemProperty, value);
    }

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeShort(properties.size());

        for (Map.Entry<ItemProperty, Object> pair : properties.entrySet()) {
            ItemProperty ip;
            jfp.writeByte((ip = pair.getKey()).ordinal());
            Class valueType = ip.getValueType();
            Object value = pair.getValue();
            // Enums go out by constant name, so readBody must resolve them with valueOf.
            if (valueType.isEnum()) {
                jfp.writeUTF(((Enum) value).name());
            } else if (valueType == Boolean.class) {
                jfp.writeBoolean((Boolean) value);
            } else if (valueType == Integer.class) {
                jfp.writeInt((Integer) value);
            } else if (valueType == Float.class) {
                jfp.writeFloat((Float) value);
            } else if (valueType == String.class) {
                jfp.writeUTF((String) value);
            } else {
                System.err.println("Unable to serialize unknown ItemProperty value type [" + valueType + "]");
            }
        }
        // Sub-items follow every property, the same order readBody expects.
        jfp.writeShort(subItems.size());
        for (ItemSlotDTO islot : subItems) {
            ItemSlotDTO dto;

                 (dto = islot).writeBody(jfp);
        }
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        short size = l.readShort();

        for (int i = 0; i < size; i++) {
            ItemProperty itemProperty;
            int ordinal = l.readByte();
            // An unknown ordinal stops the read with IOException, and any properties read before
            // it are left in the map.
            if (ordinal < 0 || ordinal >= ItemProperty.forOrdinal.length || ItemProperty.forOrdinal[ordinal] == null) {
                throw new IOException("Unknown ItemProperty [" + ordinal + "]");
            }
            Class valueType = (itemProperty = ItemProperty.forOrdinal[ordinal]).getValueType();
            Object value = null;
            if (valueType.isEnum()) {
                try {
                    // Calls the enum's static valueOf reflectively. On any failure the message is
                    // logged and value stays null, and that null is still put in the map below.
                    value = valueType.getMethod("valueOf", String.class).invoke(null, l.readUTF());
                } catch (Exception e) {
                    System.err.println("Unable to deserialize enum ItemProperty value type [" + valueType + "]");
                }
            } else if (valueType == Boolean.class) {
                value = l.readBoolean();
            } else if (valueType == Integer.class) {
                value = l.readInt();
            } else if (valueType == Float.class) {
                value = l.readFloat();
            } else if (valueType == String.class) {
                value = l.readUTF();
            } else {
                System.err.println("Unable to deserialize unknown ItemProperty value type [" + valueType + "]");
            }
            // A later entry with the same ordinal replaces an earlier one.
            properties.put(itemProperty, value);
        }
        final short subIcount;
        for (int i = 0, iSz = (subIcount = l.readShort()); i < iSz; ++i) {
            ItemSlotDTO islot = new ItemSlotDTO(l);
            subItems.add(islot);
        }
    }

    /** The item's stat lines; callers ask for them under several names. */
    public final List<ItemSlotDTO> getSlots() {
        return this.subItems;
    }

    /**
     * Each of these aliases returns the same list object the Lombok getSubItems returns, not a
     * copy, so changes made through any of them change what writeBody sends.
     */
    public final List<ItemSlotDTO> getEntries() {
        return this.subItems;
    }

    public final List<ItemSlotDTO> getEnchantments() {
        return this.subItems;
    }

    public final List<ItemSlotDTO> getList() {
        return this.subItems;
    }

    public final List<ItemSlotDTO> getFlags() {
        return this.subItems;
    }

    /** The per-instance properties. */
    public final HashMap<ItemProperty, Object> getValues() {
        // This is the backing map itself, the same one Lombok's getProperties returns.
        return this.properties;
    }
}

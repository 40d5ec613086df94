/*
 * Holds one item a player owns: where it sits (slot and storage location), how many there are,
 * whether it is locked or equipped, its per-item properties and the blueprint it comes from. The
 * item is sent and received through writeBody and readBody in one fixed field order. Name, weight,
 * stackability, category, value and blueprint properties are all read from the blueprint, with a
 * fallback when there is none. The slot also serves as the item's identity for equality and
 * hashing, and several getters are aliases that return the same field.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;
import lombok.Setter;

import uk.co.solrotix.mirage.shared.game.ItemCategory2;
import uk.co.solrotix.mirage.shared.game.StorageLocation;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprintProperty;
import uk.co.solrotix.mirage.shared.model.item.ItemProperty;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class InventoryItem implements ActionStream {

    /**
     * The slot doubles as the item's id: getItemId, getId and getSlotIndex all return it, and
     * equals and hashCode use it whenever it is zero or more.
     */
    @Getter
    @Setter
    private int slot;

    @Getter
    @Setter
    private int quantity;

    @Getter
    @Setter
    private StorageLocation container;

    @Getter
    private boolean locked;

    @Getter
    private boolean equipped;

    @Getter
    private ItemProperties properties;

    @Getter
    private ItemBlueprint blueprint;

    /**
     * The defaults give slot -1 (one of the reserved markers), a quantity of 1 and empty
     * properties. There is no blueprint, so every blueprint-backed getter returns its fallback.
     */
    public InventoryItem() {
        this.slot           = -1;
        this.quantity       = 1;
        this.container      = StorageLocation.INVENTORY;
        this.locked         = false;
        this.equipped       = false;
        this.properties     = new ItemProperties();
        this.blueprint      = null;
    }

    /**
     * this() runs first so that if readBody throws partway, the fields it has not reached yet keep
     * their defaults.
     */
    public InventoryItem(ActionInputStream stream) throws IOException {
        this();
        this.readBody(stream);
    }

    public final boolean isSpecialSlot() { // slots -3, -2 and -1 are reserved markers
        return this.slot == -3 || this.slot == -2 || this.slot == -1;
    }

    private InventoryItem( int slot, ItemBlueprint blueprint, int quantity, boolean locked, boolean equipped, StorageLocation container, ItemProperties props) {
        this();
        // The slot is set to -5. That is outside the -3 to -1 markers, so isSpecialSlot is false.
        // It is also below zero, so equals and hashCode fall back to object identity until a real
        // slot is set.
        this.slot           = -5;
            this.blueprint = blueprint;
            this.quantity = quantity;
            this.equipped = equipped;
            this.container = container;
            this.locked = locked;
            this.properties = props;

    }

    public InventoryItem(ItemBlueprint blueprint, int quantity, boolean locked, boolean equipped, StorageLocation container) {
        this(-5, blueprint, quantity, locked, equipped, container, new ItemProperties() );
    }

    @Override
    public final void writeBody(ActionOutputStream stream) throws IOException {
        // The write order must match readBody field for field. The container goes out as its
        // ordinal byte and is read back through StorageLocation.containers, so that array must be
        // in ordinal order. The properties are written last and delegate to their own writeBody.
        stream.writeInt(this.slot);
        stream.writeInt(this.quantity);
        stream.writeByte(this.container.ordinal());
        stream.writeBoolean(this.locked);
        stream.writeBoolean(this.equipped);
        stream.writeBlueprint(this.blueprint);
        this.properties.writeBody(stream);
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        this.slot           = stream.readInt();
        this.quantity       = stream.readInt();
        this.container      = StorageLocation.containers[stream.readByte()];
        this.locked         = stream.readBoolean();
        this.equipped       = stream.readBoolean();
        this.blueprint      = stream.readBlueprint();
        this.properties     = new ItemProperties(stream);
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj instanceof  InventoryItem) {
            final InventoryItem other = (InventoryItem)obj;
            // Two items that both have a slot of zero or more are equal when their slots match,
            // whatever their blueprint or quantity. For example, slot 4 and slot 4 are equal,
            // while slot 4 and slot -5 are compared by identity only.
            if(slot >= 0 && other.slot >= 0) {
                return slot == other.slot;
            }
        }
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        // This mirrors equals so that equal items hash alike. Because slot has a setter, changing
        // it while the item is stored in a hash set or map moves it to another bucket.
        if(slot >= 0) {
            return slot;
        }
        return super.hashCode();
    }

    public final String getItemName() {
        // Each blueprint-backed getter below checks for a null blueprint first and returns a fixed
        // fallback instead of failing.
        if (this.blueprint == null) return "Unknown";
        return this.getBlueprint().getName();
    }

    public final float getWeight() {
        if (this.blueprint == null) return 0f;
        return this.getBlueprint().getWeight();
    }

    public final boolean isStackable() {
        if (this.blueprint == null) return false;
        return this.getBlueprint().isStackable();
    }

    public final ItemCategory2 getCategory() {
        if (this.blueprint == null) return ItemCategory2.ARBITRARY;
        return this.getBlueprint().getType();
    }

    public final int getValue() {
        if (this.blueprint == null) return 0;
        return this.getBlueprint().getValue();
    }

    public final <T extends Object> T getBlueprintProperty(ItemBlueprintProperty id, T defaultValue) {
        if (this.blueprint == null) return defaultValue;
        return this.blueprint.getProperty(id, defaultValue);
    }

    public final <T extends Object> T getProperty(ItemProperty id, T defaultValue) {
        // Only the read side guards against null properties; setProperty calls through without a
        // check.
        if (this.properties == null) return defaultValue;
        return this.properties.getProperty(id, defaultValue);
    }

    public final void setProperty(ItemProperty id, Object value) {
        this.properties.setProperty(id, value);
    }

    /** The item's id in requests: its slot. */
    public final int getItemId() {
        return this.slot;
    }

    public final int getId() {
        return this.slot;
    }

    public final int getSlotIndex() {
        return this.slot;
    }

    public final int getCount() {
        return this.quantity;
    }

    public final String getName() {
        return this.getItemName();
    }

    public final StorageLocation getStorage() {
        return this.container;
    }

    public final ItemCategory2 getItemType() {
        return this.getCategory();
    }

    /** -1 while there is no blueprint. */
    public final int getBlueprintId() {
        if (this.blueprint == null) return -1;
        return this.blueprint.getId();
    }

    public final <T extends Object> T getProperty(ItemBlueprintProperty id, T defaultValue) {
        return this.getBlueprintProperty(id, defaultValue);
    }

}

/*
 * A single shop offering, serialized as id, status, category, quantity and blueprint. The stream
 * constructor first applies the defaults of NONE and zero. readBody then replaces them with the
 * values read from the input.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.ItemCategory;
import uk.co.solrotix.mirage.shared.game.items.EquipSlot;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class ShopEntry   implements ActionStream
{
    @Getter private int             id = -1;    
    @Getter private EquipSlot       category;
    @Getter private ItemCategory    status = ItemCategory.NONE;
    @Getter private int             quantity;
    @Getter private ItemBlueprint   blueprint;
    
    public ShopEntry()
    {
        category = EquipSlot.NONE;
        quantity = 0;
    }
    
    public ShopEntry(ActionInputStream input) throws IOException
    {
        this();
        readBody(input);
    }
    
    // ActionStream implementation    
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException
    {
        output.writeInt(this.id);
        // Status is written before category, and readBody reads the two bytes in that same order.
        // Swapping either side would decode each byte as the other enum.
        output.writeByte(this.status.value);
        output.writeByte(this.category.getId());
        output.writeInt(this.quantity);
        // The blueprint goes through the stream's blueprint writer and is read back by
        // readBlueprint.
        output.writeBlueprint(this.blueprint);
    }
    
    @Override
    public final void readBody(ActionInputStream input) throws IOException
    {
        this.id = input.readInt();
        this.status = ItemCategory.fromValue(input.readByte());
        this.category = EquipSlot.fromId(input.readByte());
        this.quantity = input.readInt();
        this.blueprint = input.readBlueprint();
    }

    /** The item on offer, its blueprint. */
    public final ItemBlueprint getItem()
    {
        // Returns the same reference that getBlueprint returns.
        return blueprint;
    }
}

/*
 * An item placed in a location, carried over the action protocol as id, name, flags, position,
 * facing, count, blueprint and level, in that order. The no-argument constructor seeds a default
 * position, south facing and a count of one. The stream constructor runs it first, and readBody
 * then overwrites every field from the input.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.Direction;
import uk.co.solrotix.mirage.shared.model.item.ItemBlueprint;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionStream;

public final class PlacedItem   implements ActionStream 
{
    /**
     * Stays at -1 on a default-built item until readBody assigns a value from the stream.
     */
    @Getter private int         id = -1;    
    @Getter private String      name = null;
    private int         flags = 0;
    private int         posX,posY;    
    private Direction   direction;
    @Getter private int         count;
    @Getter private ItemBlueprint blueprint = null;
    @Getter private int         level = 0;
    
    
    public PlacedItem()     
    { 
        posX = 415; 
        posY = 695;
        direction = Direction.SOUTH;
        count = 1;
    }
    
    public PlacedItem(ActionInputStream input) throws IOException
    {
        this();        
        readBody(input);
    }            
    
    // ActionStream implementation    
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException
    {
        output.writeInt(this.id);
        output.writeUTF(this.name);
        output.writeInt(this.flags);
        output.writeInt(this.posX);
        output.writeInt(this.posY);
        // Direction travels as its one-byte value and is turned back into the enum by
        // Direction.fromValue when read.
        output.writeByte(this.direction.value);
        output.writeInt(this.count);
        // The blueprint goes through the stream's own blueprint writer and comes back through
        // readBlueprint, so its layout is not defined in this class.
        output.writeBlueprint(this.blueprint);
        output.writeInt(this.level);
    }
    
    @Override
    public final void readBody(ActionInputStream input) throws IOException
    {
        this.id = input.readInt();
        this.name = input.readUTF();
        this.flags = input.readInt();
        this.posX = input.readInt();
        this.posY = input.readInt();
        this.direction = Direction.fromValue(input.readByte());
        this.count = input.readInt();
        this.blueprint = input.readBlueprint();
        this.level = input.readInt();
    }
}

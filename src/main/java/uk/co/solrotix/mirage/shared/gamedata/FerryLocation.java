/*
 * A ferry building carried over the action protocol. writeBody sends the Building fields through
 * the superclass first, then the name, then the placed items. readBody consumes them in that same
 * order, and the stream constructor fills an empty instance by reading.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;

public final class FerryLocation     extends Building
{                
    @Getter private String  name;
    @Getter private ArrayList<PlacedItem>    placedItems = new ArrayList<>();        
        
    public FerryLocation()
    {
    }    
     
    public FerryLocation(ActionInputStream input) throws IOException 
    {
        this();        
        readBody(input);
    }    
    
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException
    {
        super.writeBody(output);
        
        output.writeUTF(this.name);
        
        // The item count travels as a single byte, and readBody reads it back with readByte before
        // looping over the items.
        output.writeByte(placedItems.size());
        
        for (PlacedItem i : placedItems)
            i.writeBody(output);        
    }
    
    @Override
    public final void readBody(ActionInputStream input) throws IOException
    {
        super.readBody(input);
        
        this.name = input.readUTF();
        
        byte items = input.readByte();
        
        // Each item read is appended to the existing list, which is not cleared first. The stream
        // constructor therefore depends on starting from the empty list the field initializer
        // creates.
        for (int i = 0; i < items; i++)
        {
            PlacedItem item = new PlacedItem(input);
            placedItems.add(item);
        }
    }
    
    @Override
    public final ServiceType getType()
    {
        return ServiceType.FERRY;
    }
}

/*
 * A shop building whose stock is a set of ItemStock entries. writeBody sends the Building fields
 * through the superclass, then a one-byte count and each entry. readBody reads them back in that
 * order and adds each entry to the set.
 */
package uk.co.solrotix.mirage.shared.gamedata;

import java.io.IOException;
import java.util.HashSet;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.game.ServiceType;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;

public final class ShopLocation extends Building 
{
    @Getter private HashSet<ItemStock> stock2 = new HashSet<>();
    
    
    public ShopLocation()
    {
        super();        
    }    
    
    public ShopLocation(ActionInputStream input) throws IOException 
    {
        this();        
        readBody(input);        
    }
    
    @Override
    public final void writeBody(ActionOutputStream output) throws IOException
    {
        super.writeBody(output);
        
        output.writeByte(stock2.size());
        
        // The set's iteration order decides the order in which entries are written. That order is
        // not fixed from one run to the next.
        for (ItemStock i : stock2)
            i.writeBody(output);        
    }
    
    @Override
    public final void readBody(ActionInputStream input) throws IOException
    {
        super.readBody(input);
        
        byte items = input.readByte();
        
        for (int i = 0; i < items; i++)
        {
            ItemStock item = new ItemStock(input);
            stock2.add(item);
        }
    }
    
    @Override
    public final ServiceType getType()
    {
        return ServiceType.SHOP;
    }

    /**
     * Returns the field itself, the same set that getStock2 gives, so changes made through it
     * reach writeBody.
     */
    public final HashSet<ItemStock> getStock()
    {
        return stock2;
    }
}

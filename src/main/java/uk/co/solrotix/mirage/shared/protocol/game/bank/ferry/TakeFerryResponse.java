/*
 * Carries the outcome of a ferry request: a result code and, on SUCCESS only, the currency now
 * carried, which may be followed by a capacity and an item. writeBody and readBody must match
 * field for field and branch for branch, because the reader decides what comes next from the
 * values it has already read. After reset the code is UNKNOWN_DESTINATION, so writeBody emits only
 * the code byte.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ferry;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class TakeFerryResponse extends Response {
    
    public enum TakeFerryResponseCode {
        SUCCESS,
        DO_NOT_HAVE_CURRENCY,
        TOO_LOW_LEVEL,
        PVP_COMBAT_LOCKED,
        UNKNOWN_DESTINATION, NOT_SUPPORTER;

        /**
         * values() builds a new array on each call, so one copy is kept for readBody's lookup. The
         * ordinal is the wire value, so reordering or inserting constants changes what each byte
         * means.
         */
        public static final TakeFerryResponseCode[] VALUES_CACHE = values();
    }
    
    @Getter private TakeFerryResponseCode takeFerryResponseCode;
    @Getter private float currentCapacity;
    @Getter private long carriedCurrency;
    @Getter private InventoryItem itemToRemove;

    @Override
    public final void writeBody(ActionOutputStream actionOutputStream) throws IOException {
        actionOutputStream.writeByte(takeFerryResponseCode.ordinal());

        if(takeFerryResponseCode != TakeFerryResponseCode.SUCCESS) {
            return;
        }
        
        actionOutputStream.writeLong(carriedCurrency);
        
        // a carried currency of -1 is followed by the capacity and the item to remove
        if(carriedCurrency == -1) {
            actionOutputStream.writeFloat(currentCapacity);
            // Requires itemToRemove to be set whenever the code is SUCCESS and carriedCurrency is
            // -1, since its own writeBody is called here.
            itemToRemove.writeBody(actionOutputStream);
        }
    }
    
    @Override
    public final void readBody(ActionInputStream actionInputStream) throws IOException {
        takeFerryResponseCode = TakeFerryResponseCode.VALUES_CACHE[actionInputStream.readByte()];
        
        if(takeFerryResponseCode != TakeFerryResponseCode.SUCCESS) {
            return;
        }
        
        carriedCurrency = actionInputStream.readLong();
        
        if(carriedCurrency == -1) {
            currentCapacity = actionInputStream.readFloat();
            itemToRemove = new InventoryItem(actionInputStream);
        }
    }

    // Restores the default field values
    @Override
    public final void reset() {
        takeFerryResponseCode = TakeFerryResponseCode.UNKNOWN_DESTINATION;
        currentCapacity = 0f;
        carriedCurrency = -1;
        itemToRemove = null;
    }
}

/*
 * Encodes a bank snapshot as a success flag followed, only when it is true, by capacity, two
 * currency amounts, the bank item limit, a short item count and each item's body. readBody reads
 * in the same order and stops after the flag on failure, so writer and reader must keep these
 * steps aligned.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.bankdata;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class GetBankDataResponse extends Response {

    @Getter
    private boolean success;

    @Getter
    private float currentCapacity;

    @Getter
    private long currency;

    @Getter
    private long bankCurrency;

    @Getter
    private int maxNumberOfBankItems;

    @Getter
    private final ArrayList<InventoryItem> items = new ArrayList<>();

    @Override
    public final void writeBody(ActionOutputStream jfp) throws IOException {
        jfp.writeBoolean(success);

        // The remaining fields are only sent for a successful response
        if(!success){
            return;
        }

        jfp.writeFloat(currentCapacity);
        jfp.writeLong(currency);
        jfp.writeLong(bankCurrency);
        jfp.writeInt(maxNumberOfBankItems);
        // The item count is sent as a short, so the list size must stay within the short range for
        // the reader's count to match.
        jfp.writeShort(items.size());
        for (int i = 0;i < items.size();i++) {
            items.get(i).writeBody(jfp);
        }
    }

    @Override
    public final void readBody(ActionInputStream l) throws IOException {
        success = l.readBoolean();

        // On failure the other fields keep whatever values they held before this read.
        if(!success){
            return;
        }

        currentCapacity = l.readFloat();
        currency = l.readLong();
        bankCurrency = l.readLong();
        maxNumberOfBankItems = l.readInt();

        // Items are appended, so any items already in the list stay until reset() clears them.
        short numItems = l.readShort();
        for (int i = 0;i < numItems;i++) {
            items.add(new InventoryItem(l));
        }
    }

    @Override
    public final void reset() {
        // reset restores capacity and the item limit to 1 rather than 0, and leaves success
        // unchanged.
        currentCapacity = 1f;
        this.currency = 0;
        this.bankCurrency = 0;
        this.maxNumberOfBankItems = 1;
        items.clear();
    }
}

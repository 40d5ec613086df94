/*
 * Holds the answer to a withdraw request: a result code and, only when the code is WITHDRAWN, the
 * current cap, currency, bank currency, bank item count and two InventoryItem records. writeBody
 * and readBody share one layout: a byte holding the enum ordinal, then a float, two longs, an int
 * and the two items, in that order. reset returns the fields to a failure default with no items.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.withdraw;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class WithdrawItemResponse extends Response {

    public enum ResultCode {
        WITHDRAWN,
        TOO_HEAVY,
        CARRYING_TOO_MANY_ITEMS;

        /**
         * Caches values() once so readBody can map a byte to a constant without copying the array
         * each time. Because the byte is the ordinal, reordering or inserting constants changes
         * what each wire value means.
         */
        public static final ResultCode[] VALUES = values();
    }

    @Getter
    private ResultCode withdrawItemResponseCode;

    @Getter
    private float currentCap;

    @Getter
    private int numberOfItemsInBank;

    @Getter
    private long currency;

    @Getter
    private long bankCurrency;

    @Getter
    private InventoryItem inventoryItemDTOWithdrawn;

    @Getter
    private InventoryItem bankitemDTOWithdrawn;

    /**
     * Delegates to the bank item's isSpecialSlot. That item is only set when the result was
     * WITHDRAWN, and reset sets it to null.
     */
    public final boolean hasBankItem() {
        return bankitemDTOWithdrawn.isSpecialSlot();
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeByte(withdrawItemResponseCode.ordinal());
        // For TOO_HEAVY or CARRYING_TOO_MANY_ITEMS, the body is just the one code byte.
        if (withdrawItemResponseCode != ResultCode.WITHDRAWN) return; // withdraw failed

        stream.writeFloat(currentCap);
        stream.writeLong(currency);
        stream.writeLong(bankCurrency);
        stream.writeInt(numberOfItemsInBank);
        inventoryItemDTOWithdrawn.writeBody(stream);
        bankitemDTOWithdrawn.writeBody(stream);
    }

    @Override
    public final void readBody(ActionInputStream stream) throws IOException {
        // For example, a byte of 1 gives TOO_HEAVY and returns at once, leaving the other fields
        // as they were.
        withdrawItemResponseCode = ResultCode.VALUES[stream.readByte()];
        if (withdrawItemResponseCode != ResultCode.WITHDRAWN) return; // withdraw failed

        currentCap = stream.readFloat();
        currency = stream.readLong();
        bankCurrency = stream.readLong();
        numberOfItemsInBank = stream.readInt();
        // Each InventoryItem reads its own fields from the stream, so these two must stay in the
        // order writeBody wrote them.
        inventoryItemDTOWithdrawn = new InventoryItem(stream);
        bankitemDTOWithdrawn = new InventoryItem(stream);
    }

    @Override
    public final void reset() {
        // setup default
        withdrawItemResponseCode = ResultCode.CARRYING_TOO_MANY_ITEMS;
        // The default is a failure code, so writing a reset response sends only the code byte and
        // never reaches the null items.
        currentCap = 0;
        currency = 0;
        bankCurrency = 0;
        numberOfItemsInBank = 0;
        inventoryItemDTOWithdrawn = null;
        bankitemDTOWithdrawn = null;
    }
}

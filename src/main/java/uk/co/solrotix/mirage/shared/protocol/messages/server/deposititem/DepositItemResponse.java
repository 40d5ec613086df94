/*
 * Reports the outcome of a bank deposit. It holds a one-byte result code and then, only for
 * DEPOSITED, the capacity, carried and banked currency, the bank item count and two item records.
 * writeBody and readBody go through the fields in the same order and stop at the same BANK_FULL
 * check, so both sides must change together. reset puts the object into a BANK_FULL state with
 * both items null.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class DepositItemResponse extends Response {

  public static enum DepositItemResult {
    DEPOSITED,
    BANK_FULL;
    
    /**
     * The order of these constants is part of the wire format, because ordinals are written and
     * read back by index: DEPOSITED is 0 and BANK_FULL is 1.
     */
    public static final DepositItemResult[] VALUES = DepositItemResult.values();
  }

  @Getter
  private DepositItemResult depositItemResponseCode;
  @Getter
  private float currentCapacity;
  @Getter
  private int numberOfItemsInBank;
  @Getter
  private long currency;
  @Getter
  private long bankCurrency;
  @Getter
  private InventoryItem inventoryItemDeposited;  
  @Getter
  private InventoryItem bankItemDeposited;

  /**
   * Reads bankItemDeposited, which is only set by a DEPOSITED readBody and is null after reset.
   */
  public final boolean isBankItemPresent()
  {
    return bankItemDeposited.isSpecialSlot();
  }
  
  @Override
  public final void writeBody(ActionOutputStream out) throws IOException
  {
    out.writeByte(depositItemResponseCode.ordinal());

    // a full bank carries no further data
    if (depositItemResponseCode==DepositItemResult.BANK_FULL)
      return;

    out.writeFloat(currentCapacity);
    out.writeLong(currency);
    out.writeLong(bankCurrency);
    out.writeInt(numberOfItemsInBank);

    // The two item records are written after the scalar fields, matching the order in which
    // readBody builds them.
    inventoryItemDeposited.writeBody(out);
    bankItemDeposited.writeBody(out);
  }
  
  @Override
  public final void readBody(ActionInputStream in) throws IOException
  {
    // A byte outside 0 to 1 makes the array lookup throw ArrayIndexOutOfBoundsException.
    depositItemResponseCode = DepositItemResult.VALUES[in.readByte()];
    
    if (depositItemResponseCode==DepositItemResult.BANK_FULL)
      return;
    
    currentCapacity = in.readFloat();
    currency = in.readLong();
    bankCurrency = in.readLong();
    numberOfItemsInBank = in.readInt();
    
    inventoryItemDeposited = new InventoryItem(in);
    bankItemDeposited = new InventoryItem(in);
  }
  
  @Override
  public final void reset()
  {
    // With BANK_FULL, writeBody stops after the code byte, so the null items below are never
    // written.
    depositItemResponseCode = DepositItemResult.BANK_FULL;
    currentCapacity = 0f;
    currency = 0;
    bankCurrency = 0;
    numberOfItemsInBank = 0;
    
    inventoryItemDeposited = null;
    bankItemDeposited = null;
  }
  
}

/*
 * Carries a bank deposit request as three ints: banker creature id, item id and amount. It is
 * registered under CALLBACK_DEPOSIT_ITEM and expects a DepositItemResponse back. setDepositRequest
 * fills the fields and returns this, so calls can be chained. writeBody and readResponse move the
 * three ints in the same order, so the two must change together. perform clears the fields to -1,
 * -1 and 0.
 */
package uk.co.solrotix.mirage.shared.protocol.messages.server.deposititem;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class DepositItemCallback extends ResponseAction<DepositItemResponse> {

  public DepositItemCallback() throws Exception
  {
    super(ActionId.CALLBACK_DEPOSIT_ITEM, DepositItemResponse.class);
  }

  public final DepositItemCallback setDepositRequest(int bankerCreatureId, int itemId, int amountToDeposit)
  {
    this.bankerCreatureId = bankerCreatureId;
    this.itemId = itemId;
    this.amountToDeposit = amountToDeposit;
    
    return this;
  }
    
  private int bankerCreatureId;
  private int itemId;
  private int amountToDeposit;

  // item ids -1 to -3 are reserved values rather than real items
  public final boolean isSpecialItemId()
  {
    // Because perform sets itemId to -1, this returns true after perform until setDepositRequest
    // or readResponse sets a real id.
    return itemId==-1 || itemId==-2 || itemId==-3;
  }
  
  @Override
  public final void readResponse(ActionInputStream in) throws IOException
  {
    bankerCreatureId = in.readInt();
    itemId = in.readInt();
    amountToDeposit = in.readInt();
  }

  @Override
  public final void writeBody(ActionOutputStream out) throws IOException
  {
    out.writeInt(bankerCreatureId);
    out.writeInt(itemId);
    out.writeInt(amountToDeposit);
  }
  
  @Override
  public final void perform()
  {
    bankerCreatureId = -1;
    itemId = -1;
    amountToDeposit = 0;
  }
  
}

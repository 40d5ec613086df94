/*
 * Carries a trade offer made of a currency amount and a list of inventory items. The body is a
 * long, an int count, and then each item's own encoding. readBody rebuilds the items in that
 * order.
 */
package uk.co.solrotix.mirage.shared.command;

import java.io.IOException;
import java.util.ArrayList;

import lombok.Getter;
import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@Getter @ToString
public final class PlayerTradeOfferCommand extends Action {

  private long currency;

  private final ArrayList<InventoryItem> itemsOffered = new ArrayList<>();

  public PlayerTradeOfferCommand() {
    super(ActionId.COMMAND_PLAYER_TRADE_OFFER);
  }

  @Override
  public final void writeBody(final ActionOutputStream out) throws IOException {
    out.writeLong(currency);

    // The count is read once and written before the items so the reader knows how many follow. An
    // empty list writes only a zero count.
    final int itemsSize = itemsOffered.size();

    out.writeInt(itemsSize);

    for (int i = 0; i < itemsSize; i++) {
      itemsOffered.get(i).writeBody(out);
    }
  }

  @Override
  public final void readBody(final ActionInputStream in) throws IOException {
    currency = in.readLong();

    // Items are appended, not replaced, so perform must clear the list before a reused instance
    // reads again.
    for (int i = 0, xl = in.readInt(); i < xl; i++) {
      itemsOffered.add(new InventoryItem(in));
    }
  }

  @Override
  public final void perform() {
    currency = -1;
    itemsOffered.clear();
  }

}

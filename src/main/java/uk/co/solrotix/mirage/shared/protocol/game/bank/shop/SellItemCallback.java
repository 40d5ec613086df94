/*
 * Requests selling an amount of one item to a shopkeeper entity, expecting a SellItemResponse.
 * setSellDetails fills the fields, writeBody sends them as int, int, short, and readResponse reads
 * them back in that order. perform resets itemId to -1 and the amount to 0, keeping the shopkeeper
 * id.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.shop;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;

@ToString
public class SellItemCallback
	extends ResponseAction<SellItemResponse> {

	private int shopkeeperEntityId;

	private int itemId;

	private int amountToSell;

	public SellItemCallback()
		throws Exception {
		super(
			ActionId.CALLBACK_SELL_ITEM,
			SellItemResponse.class);
	}

	public final SellItemCallback setSellDetails(final int shopkeeperEntityId,
		final int itemId,
		final int amountToSell) {
		this.shopkeeperEntityId = shopkeeperEntityId;
		this.itemId = itemId;
		this.amountToSell = amountToSell;

		return this;
	}

	@Override
	public final void readResponse(final ActionInputStream in)
		throws IOException {

		shopkeeperEntityId = in.readInt();
		itemId = in.readInt();
		amountToSell = in.readShort();
	}

	@Override
	public final void writeBody(final ActionOutputStream out)
		throws IOException {
		out.writeInt(
			shopkeeperEntityId);
		out.writeInt(
			itemId);
		// Only the low 16 bits are written, so an amount must lie within -32768 to 32767 to read
		// back unchanged.
		out.writeShort(
			amountToSell);
	}

	@Override
	public final void perform() {
		this.itemId = -1;
		this.amountToSell = 0;
	}
}

/*
 * Reply to a sale: writeBody sends the current capacity as a float, the currency as a long, then
 * the sold item's own body. readBody reads them in that order, building a fresh InventoryItem from
 * the stream.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.shop;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class SellItemResponse extends Response {

	private @Getter
	float currentCapacity;

	private @Getter
	long currency;

	private @Getter
	InventoryItem soldItem;

	@Override
	public final void writeBody(final ActionOutputStream out)
		throws IOException {
		out.writeFloat(
			currentCapacity);
		out.writeLong(
			currency);

		// soldItem must be set before writing, since reset leaves it null.
		soldItem.writeBody(
			out);
	}

	@Override
	public final void readBody(final ActionInputStream in)
		throws IOException {
		currentCapacity = in.readFloat();
		currency = in.readLong();

		soldItem = new InventoryItem(
			in);
	}

	@Override
	public final void reset() {
		currentCapacity = 1F;
		currency = 0;
		soldItem = null;
	}
}

package uk.co.solrotix.mirage.shared.protocol.game.bank.purchase;

import java.io.IOException;

import lombok.Getter;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

/**
 * This is the response from the server on processing Play Store
 * purchase updates
 */
public class GooglePlayPurchaseUpdateResponse extends Response {

	// The updated purchase (or null)
	@Getter
	private GooglePlayPurchase purchase;

	/**
	 * Check if there is an updated purchase
	 */
	public final boolean hasPurchase() {
		// Check if we have a purchase?
		if (this.purchase != null) {
			// Signal
			return true;
		}
		// Signal
		return false;
	}

	/**
	 * Write the body
	 */
	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		// Check if we have no purchase
		if (this.purchase == null) {
			// Are we writing a null
			out.writeBoolean(false);

			// Finished
			return;
		}

		// Write a purchase
		out.writeBoolean(true);
		// The presence flag must precede the purchase body, because readBody reads the flag before
		// deciding whether to construct a GooglePlayPurchase from the stream. When the flag is
		// false nothing follows it, so a reader consumes exactly one boolean.
		this.purchase.writeBody(out);
	}

	/**
	 * Read the body
	 */
	@Override
	public final void readBody(final ActionInputStream in) throws IOException {
		// Check if we are a null
		if (!in.readBoolean()) {
			// Finished
			return;
		}

		// Create and read the updated purchase
		this.purchase = new GooglePlayPurchase(in);
	}

	/**
	 * Reset the response
	 */
	@Override
	public final void reset() {
		// We have no updated purchase
		this.purchase = null;
	}

}

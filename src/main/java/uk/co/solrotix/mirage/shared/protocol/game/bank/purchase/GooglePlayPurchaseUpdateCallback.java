package uk.co.solrotix.mirage.shared.protocol.game.bank.purchase;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.GooglePlayPurchase;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

/**
 * This is the callback from the client to inform the server of
 * a Play Store purchase
 */
@ToString
public final class GooglePlayPurchaseUpdateCallback extends ResponseAction<GooglePlayPurchaseUpdateResponse> {

	// The purchase to send
	@Getter
	private GooglePlayPurchase googlePlayStorePurchaseDTO;

	/**
	 * Ctor.
	 */
	public GooglePlayPurchaseUpdateCallback() throws Exception {
		// Pass up
		super(ActionId.CALLBACK_PLAY_STORE_PURCHASE_UPDATED, GooglePlayPurchaseUpdateResponse.class);
	}


	/**
	 * Write the body
	 */
	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		// Ensure we have a purchase
		if (this.googlePlayStorePurchaseDTO == null) {
			// Unlike the response, this body has no presence flag, so a purchase body is always
			// written. A null purchase is sent as a default GooglePlayPurchase.
			this.googlePlayStorePurchaseDTO = new GooglePlayPurchase();
		}

		// Write it
		this.googlePlayStorePurchaseDTO.writeBody(out);
	}

	/**
	 * Read the response
	 */
	@Override
	public final void readResponse(final ActionInputStream in) throws IOException {
		// Ensure we have a purchase
		if (this.googlePlayStorePurchaseDTO == null) {
			// perform() clears the purchase, so an instance is created here to read into. An
			// existing instance is reused and overwritten by readBody.
			this.googlePlayStorePurchaseDTO = new GooglePlayPurchase();
		}

		// Read it
		this.googlePlayStorePurchaseDTO.readBody(in);
	}

	/**
	 * Reset the callback
	 */
	@Override
	public final void perform() {
		// We have no purchase
		this.googlePlayStorePurchaseDTO = null;
	}

	public final GooglePlayPurchase getPurchases() {
		return googlePlayStorePurchaseDTO;
	}
}

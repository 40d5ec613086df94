/*
 * Carries a request to activate one consumable and expects an ActivateConsumableResponse back.
 * setConsumableItem records the item and its id. writeBody sends just that int, and readResponse
 * reads it back on the receiving side, where the transient item reference stays null. perform
 * clears both fields afterward.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.consumable;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.gamedata.InventoryItem;

@ToString
public class ActivateConsumableCallback
	extends ResponseAction<ActivateConsumableResponse> {

	private int consumableId;

	// kept locally only, just the id is sent
	private @Getter
	transient InventoryItem consumableItemDTO;

	public ActivateConsumableCallback()
		throws Exception {
		super(
			ActionId.CALLBACK_ACTIVATE_CONSUMABLE,
			ActivateConsumableResponse.class);
	}

	public final ActivateConsumableCallback setConsumableItem(final InventoryItem consumableItem) {
		this.consumableItemDTO = consumableItem;
		this.consumableId = consumableItem.getId();

		// Returns this so the setter can be chained onto the constructor call.
		return this;
	}

	@Override
	public final void readResponse(final ActionInputStream in)
		throws IOException {
		consumableId = in.readInt();
	}

	@Override
	public final void writeBody(final ActionOutputStream out)
		throws IOException {
		out.writeInt(
			consumableId);
	}

	@Override
	public final void perform() {
		// After perform, getConsumableId returns -1 until setConsumableItem is called again.
		this.consumableId = -1;
		this.consumableItemDTO = null;
	}

	public final int getConsumableId() {
		return consumableId;
	}
}

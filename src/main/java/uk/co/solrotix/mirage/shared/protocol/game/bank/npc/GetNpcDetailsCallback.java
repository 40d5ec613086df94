package uk.co.solrotix.mirage.shared.protocol.game.bank.npc;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

/**
 * This is the callback from the client to request the details of an NPC
 */
@ToString
public class GetNpcDetailsCallback extends ResponseAction<GetNpcDetailsResponse> {

	// The ID of the mob we are looking for
	private int targetEntityId;

	/**
	 * Ctor.
	 */
	public GetNpcDetailsCallback() throws Exception {
		// Pass up
		super(ActionId.CALLBACK_GET_NPC_DETAILS, GetNpcDetailsResponse.class);
	}

	/**
	 * Set the target entity id
	 */
	public final GetNpcDetailsCallback setTargetEntityId(final int targetEntityId) {
		// Save
		this.targetEntityId = targetEntityId;

		// Finished
		return this;
	}


	/**
	 * The id arrives as one int, matching the single int written by writeBody.
	 */
	@Override
	public final void readResponse(final ActionInputStream in) throws IOException {
		// Read the target entity id
		this.targetEntityId = in.readInt();
	}

	/**
	 * The whole body is this one int. It is 0 unless setTargetEntityId was called first.
	 */
	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		// Write the target entity id
		out.writeInt(this.targetEntityId);
	}

	/**
	 * The id is left as is here and stays until it is set or read again.
	 */
	@Override
	public final void perform() {
		// Nothing to do
	}

}

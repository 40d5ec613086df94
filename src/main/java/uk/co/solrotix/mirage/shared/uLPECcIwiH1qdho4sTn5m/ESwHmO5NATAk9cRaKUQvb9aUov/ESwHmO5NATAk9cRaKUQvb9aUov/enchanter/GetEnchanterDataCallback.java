/*
 * Carries one int, the NPC entity id, as the whole request body: writeBody writes it, and
 * readResponse reads a single int back into the same field, so both methods must keep that one-int
 * layout. The constructor hands the parent the action id together with GetEnchanterDataResponse as
 * the paired response type.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class GetEnchanterDataCallback extends ResponseAction<GetEnchanterDataResponse> {
	@Getter
	private int npcEntityId;

	public GetEnchanterDataCallback() throws Exception {
		super(ActionId.CALLBACK_GET_ENCHANTER_DATA, GetEnchanterDataResponse.class);
	}

	/**
	 * Returns this so the id can be set in the same expression that builds the action.
	 */
	public final GetEnchanterDataCallback setNpcEntityId(int npcEntityId) {
		this.npcEntityId = npcEntityId;
		return this;
	}

	@Override
	public final void readResponse(ActionInputStream in) throws IOException {
		npcEntityId = in.readInt();
	}

	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		out.writeInt(npcEntityId);
	}

	@Override
	public final void perform() {
		npcEntityId = 1;
	}

}

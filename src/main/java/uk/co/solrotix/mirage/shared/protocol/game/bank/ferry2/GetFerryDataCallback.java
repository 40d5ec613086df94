/*
 * Builds the ferry-data request for an NPC and passes GetFerryDataResponse to the ResponseAction
 * base as the reply type. withNpcInfo sets the entity id and the name before sending. Only the id
 * goes onto the stream, in one int slot that writeBody fills and readResponse reads back.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(onlyExplicitlyIncluded = true)
public class GetFerryDataCallback extends ResponseAction<GetFerryDataResponse> {
		
	@ToString.Include
	@Getter
	private int npcEntityId;
	
	// Kept locally only, never serialized
	@ToString.Include
	@Getter
	private transient String npcName;
	
	public GetFerryDataCallback() throws Exception {
		super(ActionId.CALLBACK_GET_FERRY_DATA, GetFerryDataResponse.class);
	}
	
	public final GetFerryDataCallback withNpcInfo(int npcEntityId, String npcName) {
		this.npcEntityId = npcEntityId;
		this.npcName = npcName;
		return this;
	}

	
	@Override
	public final void readResponse(ActionInputStream l) throws IOException {
		// Overwrites npcEntityId with the int read. npcName keeps whatever withNpcInfo set, since
		// the stream carries no name.
		npcEntityId = l.readInt();		
	}

	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		jfp.writeInt(npcEntityId);
	}

	@Override 
	public final void perform() {
		// perform sets the id to 1 and the name to an empty string, so a later toString shows
		// these values instead of the last NPC's.
		npcEntityId = 1;
		npcName = "";
	}

}

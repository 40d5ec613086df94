/*
 * Request to remove a hero from the party, identified by heroId. withHeroId sets the id, and it
 * crosses the stream as one int that writeBody writes and readBody reads back.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class RemovePlayerFromPartyRequest extends Action {

	private int heroId;
	
	public RemovePlayerFromPartyRequest() { 
		super(ActionId.REQUEST_REMOVE_PLAYER_FROM_PARTY);
	}
	
	public final RemovePlayerFromPartyRequest withHeroId(int heroId) {
		this.heroId = heroId;
		return this;
	}
	
	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		jfp.writeInt(heroId);
	}

	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		heroId = l.readInt();
	}

	@Override
	public final void perform() {
		// perform sets heroId to 0, where EnterRealmRequest uses -1.
		heroId = 0;		
	}
	
}

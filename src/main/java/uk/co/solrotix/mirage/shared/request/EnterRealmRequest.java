/*
 * Request to enter the realm with a chosen hero. withHeroId sets the id, which travels as a single
 * int that writeBody writes and readBody reads back.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class EnterRealmRequest extends Action {

	private int heroId;
	
	public EnterRealmRequest() { 
		super(ActionId.REQUEST_ENTER_REALM);
	}
	
	public final EnterRealmRequest withHeroId(int heroId) {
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
		// perform sets heroId to -1, while RemovePlayerFromPartyRequest uses 0 for the same step.
		heroId = -1;		
	}

	
}

/*
 * Request to respawn the player. The ActionId given to the constructor is all that sets it apart,
 * since writeBody, readBody and perform have empty bodies.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

// Carries no payload
@ToString(includeFieldNames = true)
public class PlayerRespawnRequest extends Action {

	public PlayerRespawnRequest() { 
		super(ActionId.REQUEST_PLAYER_RESPAWN); 
	}

	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {}
	
	@Override
	public final void readBody(ActionInputStream l) throws IOException {}

	@Override
	public final void perform() {}
	
}

/*
 * Holds the answer to a ferry-data request: a success flag and, only on success, a Building
 * definition. writeBody and readBody share one layout, a boolean followed by the Building when the
 * flag is true, so both sides must keep that order.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.ferry2;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.Building;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString(includeFieldNames = true)
public class GetFerryDataResponse extends Response {

	@Getter
	private boolean success;
	@Getter
	private Building interactionDefinitionDTO;
	
	@Override
	public final void writeBody(ActionOutputStream jfp) throws IOException {
		jfp.writeBoolean(success);
		// The definition is only sent when the request succeeded
		if (!success) return;
		// A true success flag needs a non-null definition, because writeBody is called on it.
		interactionDefinitionDTO.writeBody(jfp);
	}

	@Override
	public final void readBody(ActionInputStream l) throws IOException {
		success = l.readBoolean();
		if (!success) return;
		interactionDefinitionDTO = Building.readBuilding(l);
	}

	@Override
	public final void reset() {
		interactionDefinitionDTO = null;
	}

}

/*
 * Sends a success flag and, only when it is true, a Building body after it; readBody follows the
 * same order. A false flag therefore ends the body after one boolean and leaves
 * interactionDefinitionDTO untouched by that read.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.enchanter;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.gamedata.Building;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@ToString
public class GetEnchanterDataResponse extends Response {
	@Getter
	private boolean success;
	@Getter
	private Building interactionDefinitionDTO;

	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		out.writeBoolean(success);
		if (!success) {
			return;
		}

		// Must be non-null whenever success is true, since its writeBody is called on it directly.
		interactionDefinitionDTO.writeBody(out);
	}

	@Override
	public final void readBody(ActionInputStream in) throws IOException {
		success = in.readBoolean();
		if (!success) {
			return;
		}

		interactionDefinitionDTO = Building.readBuilding(in);
	}

	@Override
	public final void reset() {
		// Only the building is cleared here; success keeps its last value until the next readBody
		// sets it.
		interactionDefinitionDTO = null;
	}

}

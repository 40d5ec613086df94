package uk.co.solrotix.mirage.shared.protocol.game.bank.npc;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

/**
 * This is the response from the server with the details of an NPC
 */
@ToString
public class GetNpcDetailsResponse extends Response {

	// Set if the call was successful
	private boolean successful;

	// The physical resist of the mob
	@Getter
	private float physicalResist;

	// The fire resist of the mob
	@Getter
	private float fireResist;

	// The energy resist of the mob
	@Getter
	private float energyResist;

	// The poison resist of the mob
	@Getter
	private float poisonResist;

	// The ice resist of the mob
	@Getter
	private float iceResist;

	// The death resist of the mob
	@Getter
	private float deathResist;

	// The holy resist of the mob
	@Getter
	private float holyResist;

	// The mana resist of the mob
	@Getter
	private float manaResist;

	/**
	 * The body is either the flag alone, or the flag followed by eight floats. The floats are
	 * written only when successful is true.
	 */
	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		// Write if the call was successful
		out.writeBoolean(this.successful);

		// Check if the call was successful
		if (!this.successful) {
			// Finished
			return;
		}

		// Write the results
		out.writeFloat(this.physicalResist);
		// The floats carry no tags, so this order must match readBody exactly.
		out.writeFloat(this.fireResist);
		out.writeFloat(this.energyResist);
		out.writeFloat(this.poisonResist);
		out.writeFloat(this.iceResist);
		out.writeFloat(this.deathResist);
		out.writeFloat(this.holyResist);
		out.writeFloat(this.manaResist);
	}

	/**
	 * When the flag is false, the resist fields keep whatever values they held before. Only
	 * successful says whether they were just read.
	 */
	@Override
	public final void readBody(final ActionInputStream in) throws IOException {
		// Read if the call was valid
		this.successful = in.readBoolean();

		// Check if the call was successful
		if (!this.successful) {
			// Finished
			return;
		}

		// Read the response
		this.physicalResist = in.readFloat();
		// Same order as writeBody: physical, fire, energy, poison, ice, death, holy, mana.
		this.fireResist = in.readFloat();
		this.energyResist = in.readFloat();
		this.poisonResist = in.readFloat();
		this.iceResist = in.readFloat();
		this.deathResist = in.readFloat();
		this.holyResist = in.readFloat();
		this.manaResist = in.readFloat();
	}

	/**
	 * Only the flag is cleared. The old resist values are left in place, but writeBody skips them
	 * while successful is false.
	 */
	@Override
	public final void reset() {
		// Reset the result
		this.successful = false;
	}

}

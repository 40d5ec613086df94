/*
 * Reply to a consumable activation: writeBody sends a success flag and, only when it is true, the
 * current capacity as a float, and readBody mirrors that order exactly.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.consumable;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
public class ActivateConsumableResponse
	extends Response {

	private @Getter
	boolean successful;

	private @Getter
	float currentCapacity;

	@Override
	public final void writeBody(final ActionOutputStream out)
		throws IOException {
		out.writeBoolean(
			successful);

		// capacity is only sent for a successful activation
		if (successful) {
			out.writeFloat(
				currentCapacity);
		}
	}

	@Override
	public final void readBody(final ActionInputStream in)
		throws IOException {
		successful = in.readBoolean();

		// On failure no float follows, so currentCapacity keeps whatever it held before; reset
		// sets it to 0 for reuse.
		if (successful) {
			currentCapacity = in.readFloat();
		}
	}

	@Override
	public final void reset() {
		this.successful = false;
		this.currentCapacity = 0F;
	}
}

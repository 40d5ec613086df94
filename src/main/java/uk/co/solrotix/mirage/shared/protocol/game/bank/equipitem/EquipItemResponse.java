/*
 * Reply to an equip request that carries a single success flag. It is written and read as one
 * boolean, so both directions use the same layout. reset returns the flag to false, the value a
 * freshly constructed response also holds.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.equipitem;

import java.io.IOException;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.FieldDefaults;

import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;

@ToString
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@Getter
public class EquipItemResponse extends Response {
	/**
	 * Defaults to false, so a response whose body was never read reports failure.
	 */
	boolean successful;

	@Override
	public final void readBody(final ActionInputStream in) throws IOException {
		successful = in.readBoolean();
	}

	@Override
	public final void writeBody(final ActionOutputStream out) throws IOException {
		out.writeBoolean(successful);
	}

	// Resets the response so it can be reused.
	@Override
	public final void reset() {
		successful = false;
	}
}

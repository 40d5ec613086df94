/*
 * Answers a revoke-punishment request with a single outcome flag, which callers read through the
 * isSuccessful getter that Lombok generates.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.Response;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

/**
 * The wire body is one boolean; reset() puts it back to false after handling.
 */
@ToString
public class RevokePunishmentResponse extends Response {
	/**
	 * Stays false unless readBody reads true, so a fresh or reset instance reports failure.
	 */
	@Getter
	private boolean successful;

	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		out.writeBoolean(successful);
	}

	@Override
	public final void readBody(ActionInputStream in) throws IOException {
		successful = in.readBoolean();
	}

	@Override
	public final void reset() {
		successful = false;
	}

}

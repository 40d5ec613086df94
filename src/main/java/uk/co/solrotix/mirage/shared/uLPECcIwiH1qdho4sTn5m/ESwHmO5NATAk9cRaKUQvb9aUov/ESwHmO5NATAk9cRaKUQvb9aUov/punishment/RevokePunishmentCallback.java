/*
 * Builds a request to revoke one violation. setRequest stores the hero id, violation id and
 * comment, and writeBody sends only the violation id and then the comment as UTF; readResponse
 * reads those two back in the same order. The hero id stays local, being marked transient and
 * never written. perform sets all three fields back to -1, -1 and null.
 */
package uk.co.solrotix.mirage.shared.uLPECcIwiH1qdho4sTn5m.ESwHmO5NATAk9cRaKUQvb9aUov.ESwHmO5NATAk9cRaKUQvb9aUov.punishment;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class RevokePunishmentCallback extends ResponseAction<RevokePunishmentResponse> {
	/**
	 * Held for the caller to read after building the request; it is not part of the wire body.
	 */
	@Getter
	private transient int heroId;
	private int violationId;
	private String comment;

	public RevokePunishmentCallback() throws Exception {
		super(ActionId.CALLBACK_REVOKE_PUNISHMENT, RevokePunishmentResponse.class);
	}

	/**
	 * Returns this so the request can be filled in and passed on in one expression.
	 */
	public final RevokePunishmentCallback setRequest(int heroId, int violationId, String comment) {
		this.heroId = heroId;
		this.violationId = violationId;
		this.comment = comment;

		return this;
	}

	@Override
	public final void readResponse(ActionInputStream in) throws IOException {
		violationId = in.readInt();
		comment = in.readUTF();
	}

	@Override
	public final void writeBody(ActionOutputStream out) throws IOException {
		out.writeInt(violationId);
		out.writeUTF(comment);
	}

	@Override
	public final void perform() {
		heroId = -1;
		violationId = -1;
		comment = null;
	}

}

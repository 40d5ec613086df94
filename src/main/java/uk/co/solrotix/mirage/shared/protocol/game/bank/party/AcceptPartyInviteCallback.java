/*
 * Asks to join the party whose id it carries, and its reply is parsed as an
 * AcceptPartyInviteResponse. setPartyId stores the id and returns this so calls can be chained.
 * writeBody sends the id as a single int, and readResponse reads one int back into the same field.
 * perform sets the id to -1.
 */
package uk.co.solrotix.mirage.shared.protocol.game.bank.party;

import java.io.IOException;

import lombok.Getter;
import lombok.ToString;

import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;
import uk.co.solrotix.mirage.shared.protocol.ResponseAction;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;

@Getter
@ToString
public class AcceptPartyInviteCallback extends ResponseAction<AcceptPartyInviteResponse> {

    private int partyId;

    public AcceptPartyInviteCallback() throws Exception {
        super(ActionId.CALLBACK_ACCEPT_PARTY_INVITE, AcceptPartyInviteResponse.class);
    }

    public final AcceptPartyInviteCallback setPartyId(final int partyId) {
        this.partyId = partyId;
        return this;
    }

    @Override
    public final void readResponse(final ActionInputStream in) throws IOException {
        // This must mirror writeBody, which sends only this one int.
        this.partyId = in.readInt();
    }

    @Override
    public final void writeBody(final ActionOutputStream out) throws IOException {
        out.writeInt(partyId);
    }

    // Restores the default field value.
    @Override
    public final void perform() {
        this.partyId = -1;
    }

}

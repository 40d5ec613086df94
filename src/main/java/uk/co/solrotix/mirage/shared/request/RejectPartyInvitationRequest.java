/*
 * Rejects an invitation to a party, tagged with REQUEST_REJECT_PARTY_INVITE, and names both the
 * party and the hero by id. setIds fills both, writeBody sends them as two ints and readBody reads
 * them back. perform sets both to 0.
 */
package uk.co.solrotix.mirage.shared.request;

import java.io.IOException;

import lombok.ToString;
import uk.co.solrotix.mirage.shared.protocol.Action;
import uk.co.solrotix.mirage.shared.protocol.ActionInputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionOutputStream;
import uk.co.solrotix.mirage.shared.protocol.ActionId;

@ToString
public class RejectPartyInvitationRequest extends Action {
    private int partyId;
    private int heroId;

    public RejectPartyInvitationRequest() {
        super(ActionId.REQUEST_REJECT_PARTY_INVITE);
    }

    /**
     * Takes partyId before heroId, the same order used on the wire; swapped arguments still encode
     * without error but name the wrong party and hero.
     */
    public final RejectPartyInvitationRequest setIds(final int partyId,
                                                     final int heroId) {
        this.partyId = partyId;
        this.heroId = heroId;
        return this;
    }

    @Override
    public final void writeBody(final ActionOutputStream stream) throws IOException {
        stream.writeInt(this.partyId);
        stream.writeInt(this.heroId);
    }

    @Override
    public final void readBody(final ActionInputStream stream) throws IOException {
        this.partyId = stream.readInt();
        this.heroId = stream.readInt();
    }

    @Override
    public final void perform() {
        this.partyId = 0;
        this.heroId = 0;
    }
}
